/*
 * Fetches a small JSON document over HTTP on the IO dispatcher and returns AppUpdateInfo only when
 * it announces a higher version code and a download link under the allowed prefix. checkForUpdate
 * handles the connection and status code, then passes the raw body to parseIfNewer. parseIfNewer
 * extracts each field with its own regex instead of a JSON parser. Every failure collapses to
 * null: network errors, a non-2xx status, a missing or stale code, or a link outside the prefix.
 * Callers therefore cannot tell "no update" apart from "check failed".
 */
package eus.agrourduliz.app.util

import androidx.annotation.VisibleForTesting
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Comprueba si hay una versión nueva de la app leyendo un JSON publicado en la web propia.
 *
 * Usa HttpURLConnection.
 * Cualquier error de red/parsing se traga en silencio y se devuelve `null` (sin actualización).
 */
object AppUpdateChecker {
    /** The shop's web; the system property agrourduliz.web points runs and tests at another one. */
    val shopWeb: String
        get() = System.getProperty("agrourduliz.web", "https://tienda.example/")

    private val VERSION_URL get() = "${shopWeb}app/version.json"

    /** Defensa en profundidad: rechaza descargas que no vengan de la web propia. */
    private const val ALLOWED_PREFIX = "https://tienda.example/"

    suspend fun checkForUpdate(currentVersionCode: Int): AppUpdateInfo? =
        withContext(Dispatchers.IO) {
            runCatching {
                val connection = URL(VERSION_URL).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // Connect and read each time out after 6 seconds. A timeout throws, and getOrNull
                // turns it into null.
                connection.connectTimeout = 6_000
                connection.readTimeout = 6_000
                // Caching is disabled both locally and in the request headers, so a newly
                // published file is read right away.
                connection.useCaches = false
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestProperty("Cache-Control", "no-cache")
                try {
                    // Returning null from inside runCatching still runs the finally block, so the
                    // connection is disconnected on every path.
                    if (connection.responseCode !in 200..299) return@runCatching null

                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    parseIfNewer(body, currentVersionCode)
                } finally {
                    connection.disconnect()
                }
            }.getOrNull()
        }

    /**
     * Parsea el JSON (regex por campo, sin librerías) y
     * devuelve la actualización solo si `latestVersionCode` es estrictamente mayor que el
     * instalado; si no hay campo numérico o no es mayor, no hay actualización.
     */
    @VisibleForTesting
    internal fun parseIfNewer(
        jsonBody: String,
        currentVersionCode: Int,
    ): AppUpdateInfo? {
        // With current 41, a body holding "latestVersionCode": 42 passes, while 41 or less returns
        // null. A missing field or a value beyond Int range fails here and also returns null.
        val latestCode =
            intFieldRegex.find(jsonBody)?.groupValues?.get(1)?.toIntOrNull()
                ?: return null
        if (latestCode <= currentVersionCode) return null

        // A missing or blank name falls back to the code, for example "42".
        val latestName =
            versionNameRegex.find(jsonBody)?.groupValues?.get(1)
                ?.takeIf { it.isNotBlank() }
                ?: latestCode.toString()
        val downloadUrl = downloadUrlRegex.find(jsonBody)?.groupValues?.get(1).orEmpty()
        // A missing URL becomes "", which fails this check. So no update is reported without a
        // link under the allowed prefix.
        if (!downloadUrl.startsWith(ALLOWED_PREFIX)) return null

        val notes =
            (notesRegex.find(jsonBody)?.groupValues?.get(1).orEmpty())
                .replace("\\\"", "\"")
                .replace("\\n", "\n")
                .ifBlank { FALLBACK_NOTES }

        val forceUpdate =
            forceRegex.find(jsonBody)?.groupValues?.get(1) == "true"

        return AppUpdateInfo(
            latestVersionCode = latestCode,
            latestVersionName = latestName,
            downloadUrl = downloadUrl,
            notes = notes,
            forceUpdate = forceUpdate,
        )
    }

    /**
     * Each pattern takes its first match anywhere in the body, ignoring field order and nesting.
     */
    private val intFieldRegex = Regex("\"latestVersionCode\"\\s*:\\s*(\\d+)")
    private val versionNameRegex = Regex("\"latestVersionName\"\\s*:\\s*\"([^\"]*)\"")
    private val downloadUrlRegex = Regex("\"downloadUrl\"\\s*:\\s*\"([^\"]*)\"")
    /**
     * A backslash plus any character counts as one unit, so an escaped quote does not end the
     * notes string.
     */
    private val notesRegex = Regex("\"notes\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"")
    private val forceRegex = Regex("\"forceUpdate\"\\s*:\\s*(true|false)")

    private const val FALLBACK_NOTES = "Hay mejoras y nuevos productos disponibles en Tienda Verde."
}
