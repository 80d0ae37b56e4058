/*
 * Launches other apps from a Context for contact and location actions: the phone dialer, a mail
 * composer, a map, a chat link with a share fallback, any URL, and the clipboard. Every launch is
 * wrapped in runCatching, so a missing handler or a launch exception never reaches the caller.
 * openMap and openWhatsAppOrShare check whether their first intent launched and try a second one
 * if it did not. openUrl and copyToClipboard return that success flag as a Boolean. Contact
 * details come from the private constants, so callers pass only a context and any text.
 */
package eus.agrourduliz.app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri

object AndroidIntents {

    /**
     * The tel: URI uses the number with the leading plus. PHONE_WHATSAPP holds the same digits
     * without it, as the wa.me path takes digits only.
     */
    private const val PHONE_E164 = "+34600000000"
    private const val PHONE_WHATSAPP = "34600000000"
    private const val EMAIL = "info@tienda.example"
    private const val LAT = "43.3000"
    private const val LNG = "-2.9000"

    fun openDialer(context: Context) {
        // ACTION_DIAL only fills in the number in the dialer and needs no call permission.
        val intent = Intent(Intent.ACTION_DIAL, "tel:$PHONE_E164".toUri())
        runCatching { context.startActivity(intent) }
    }

    fun openEmail(
        context: Context,
        subject: String = "Consulta Tienda Verde",
        body: String = "",
    ) {
        // Subject and body are percent-encoded so that spaces, ampersands or question marks cannot
        // break the query. An empty body gives "body=" with nothing after it.
        val uri = "mailto:$EMAIL?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}".toUri()
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        runCatching { context.startActivity(intent) }
    }

    fun openMap(context: Context) {
        // The q part places a labelled pin at the same point the map centres on, with the encoded
        // label in parentheses.
        val geoUri = "geo:$LAT,$LNG?q=$LAT,$LNG(${Uri.encode("Tienda Verde")})".toUri()
        val mapIntent = Intent(Intent.ACTION_VIEW, geoUri)

        // startActivity throws when no app handles the intent. runCatching turns that into false,
        // which triggers the web fallback.
        val opened = runCatching {
            context.startActivity(mapIntent)
            true
        }.getOrDefault(false)

        if (!opened) {
            val webUri =
                "https://www.openstreetmap.org/?mlat=$LAT&mlon=$LNG#map=16/$LAT/$LNG".toUri()
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, webUri)) }
        }
    }

    fun openWhatsAppOrShare(
        context: Context,
        message: String,
    ) {
// WhatsApp directo (wa.me), número sin "+"
        val waUri = "https://wa.me/$PHONE_WHATSAPP?text=${Uri.encode(message)}".toUri()
        val waIntent = Intent(Intent.ACTION_VIEW, waUri)

        // This uses the same try-then-fallback pattern as openMap. If nothing opens the wa.me
        // link, the message goes to a chooser instead.
        val opened = runCatching {
            context.startActivity(waIntent)
            true
        }.getOrDefault(false)

        if (!opened) {
            val shareIntent =
                Intent(Intent.ACTION_SEND).apply {
                    // Any app that accepts text/plain can receive the message. The chooser shows
                    // the picker even when a default app is set.
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, "Pedido Tienda Verde")
                    putExtra(Intent.EXTRA_TEXT, message)
                }
            runCatching {
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Enviar pedido a Tienda Verde",
                    ),
                )
            }
        }
    }

    /** Abre una URL en el navegador/app por defecto. */
    fun openUrl(
        context: Context,
        url: String,
    ): Boolean =
        runCatching {
            // Any exception from parsing or launching makes the result false, including when no
            // app handles the scheme.
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            context.startActivity(intent)
            true
        }.getOrDefault(false)

    /** Copia un texto al portapapeles. */
    fun copyToClipboard(
        context: Context,
        label: String,
        text: String,
    ): Boolean =
        runCatching {
            // The result is false if the cast or setPrimaryClip throws. true means the clip was
            // set.
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(label, text))
            true
        }.getOrDefault(false)
}
