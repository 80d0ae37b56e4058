/*
 * Checks what AndroidIntents falls back to when no app handles an intent. Device is a
 * ContextWrapper whose startActivity throws ActivityNotFoundException for refused intents and
 * records all others. started therefore holds only the intents that went through, in order.
 */
package eus.agrourduliz.app.util

import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidIntentsTest {
    /** A device where nothing handles the intents that refuse matches. */
    private class Device(val refuse: (Intent) -> Boolean) : ContextWrapper(RuntimeEnvironment.getApplication()) {
        val started = mutableListOf<Intent>()

        override fun startActivity(intent: Intent) {
            if (refuse(intent)) throw ActivityNotFoundException()
            started += intent
        }
    }

    @Test
    fun unhandledMapAndChatFallBackToWebMapAndShareChooser() {
        // Refuses geo: maps and wa.me links, so only the fallbacks get recorded.
        val device = Device { it.data?.scheme == "geo" || it.data?.host == "wa.me" }
        AndroidIntents.openMap(device)
        AndroidIntents.openWhatsAppOrShare(device, "Hola")
        // The first two recorded intents are the map's fallback and the chat's fallback, in call
        // order.
        val (map, chooser) = device.started
        // The map falls back to an https web map URL.
        assertEquals("https://www.openstreetmap.org/?mlat=43.3000&mlon=-2.9000#map=16/43.3000/-2.9000", map.dataString)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a plain ACTION_SEND carrying the chat text.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "Hola", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
