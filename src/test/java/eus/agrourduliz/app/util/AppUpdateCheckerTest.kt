/*
 * Tests AppUpdateChecker.parseIfNewer on JSON built by json(), where each argument replaces one
 * field and an empty code drops latestVersionCode entirely. parseIfNewer takes the text and the
 * installed version code, and returns an AppUpdateInfo or null.
 */
package eus.agrourduliz.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppUpdateCheckerTest {
    private fun json(code: String = "\"latestVersionCode\": 5,", name: String = "1.4.0", url: String = "https://tienda.example/a.apk", notes: String = "Km 0", force: String = "false") =
        """{$code "latestVersionName": "$name", "downloadUrl": "$url", "notes": "$notes", "forceUpdate": $force}"""

    @Test
    fun parseIfNewerTakesOnlyAHigherCodeWithALinkUnderTheShop() {
        assertEquals(AppUpdateInfo(5, "1.4.0", "https://tienda.example/a.apk", "Km 0", false), AppUpdateChecker.parseIfNewer(json(), 4))
        // Null when the served code equals the installed one (5 and 5), when the code is missing,
        // or when downloadUrl is on another host than the shop's.
        assertNull(AppUpdateChecker.parseIfNewer(json(), 5))
        assertNull(AppUpdateChecker.parseIfNewer(json(code = ""), 4))
        assertNull(AppUpdateChecker.parseIfNewer(json(url = "https://otra.example/a.apk"), 4))
    }

    @Test
    fun parseIfNewerFillsNameAndNotesAndReadsTheForceFlag() {
        // A blank name falls back to the code as text, escaped quotes and \n in the notes come out
        // unescaped, and forceUpdate true is read as true.
        val info = AppUpdateChecker.parseIfNewer(json(name = " ", notes = """Nuevo \"Km 0\"\nMás""", force = "true"), 4)!!
        assertEquals("5", info.latestVersionName)
        assertEquals("Nuevo \"Km 0\"\nMás", info.notes)
        assertEquals(true, info.forceUpdate)
        // Empty notes are replaced by a default message.
        assertEquals("Hay mejoras y nuevos productos disponibles en Tienda Verde.", AppUpdateChecker.parseIfNewer(json(notes = ""), 4)!!.notes)
    }
}
