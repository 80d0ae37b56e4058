/*
 * Turns the running UI into text and images for inspection. visibleTexts flattens a semantics tree
 * into strings, captureScreen paints every window root into one bitmap, and savePng writes that
 * bitmap to disk. AppLauncher uses all three to print what each window shows and to save a
 * screenshot.
 */
package eus.agrourduliz.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import java.io.File
import java.io.FileOutputStream

/** Visible texts and content descriptions of a compose tree, in tree order. */
fun SemanticsNodeInteraction.visibleTexts(): List<String> {
    val out = mutableListOf<String>()
    // Depth-first with the parent before its children, so the output keeps tree order; editable
    // text and content descriptions get tags so they stand apart from plain text.
    fun walk(n: SemanticsNode) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[edit] ${it.text}" }
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[desc] $it" }
        n.children.forEach(::walk)
    }
    walk(fetchSemanticsNode())
    return out
}

fun Bitmap.savePng(path: String): File {
    val f = File(path).absoluteFile
    // Creates any missing folders, so a path such as target/screenshots/launch.png works when the
    // folder doesn't exist yet.
    f.parentFile.mkdirs()
    FileOutputStream(f).use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot ${width}x$height -> $f (${f.length()} bytes)")
    return f
}

/**
 * Draws every window (activity, dialogs, popups) in z-order into one screen-sized bitmap with a
 * software Canvas (Compose's captureToImage times out under Robolectric). Main thread only.
 */
fun captureScreen(): Bitmap {
    val wmg = WindowManagerGlobal.getInstance()
    // One root View per window the global window manager lists, drawn in that order, so later
    // windows paint over earlier ones.
    val roots: List<View> = wmg.viewRootNames.map { wmg.getRootView(it) }
    // The bitmap size comes from the first root's display metrics; first() throws if there are no
    // windows.
    val dm = roots.first().resources.displayMetrics
    val bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    // A white base, so areas no window covers aren't transparent in the PNG.
    canvas.drawColor(Color.WHITE)
    val loc = IntArray(2)
    for (v in roots) {
        val lp = v.layoutParams as? WindowManager.LayoutParams
        // A window that dims what is behind it darkens everything painted so far with black at its
        // dimAmount (0.6 gives alpha 153), and is then drawn on top.
        if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
            canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
        }
        v.getLocationOnScreen(loc)
        // save and restore keep each window's translation from moving the next window.
        canvas.save()
        canvas.translate(loc[0].toFloat(), loc[1].toFloat())
        v.draw(canvas)
        canvas.restore()
    }
    return bmp
}
