package eus.agrourduliz.app.util

/** Información de una actualización disponible publicada en la web propia. */
data class AppUpdateInfo(
    val latestVersionCode: Int,
    val latestVersionName: String,
    val downloadUrl: String,
    val notes: String,
    val forceUpdate: Boolean,
)
