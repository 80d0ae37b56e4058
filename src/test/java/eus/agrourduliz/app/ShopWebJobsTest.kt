package eus.agrourduliz.app

import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.ui.AgroUiState
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The jobs that need the shop's web: a server of the test's own on 127.0.0.1 stands in for it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL_PHONE)
class ShopWebJobsTest {
    /**
     * The served update has forceUpdate false, which is why the dialog offers Cancelar.
     */
    private val web = TestShopWeb(
        """{"latestVersionCode": 5, "latestVersionName": "1.4.0", "downloadUrl": "https://tienda.example/app/a.apk", "notes": "Novedades Km 0", "forceUpdate": false}""",
    )
    /**
     * Not a rule by itself; only the chain is, which fixes the order of web first, then activity.
     */
    private val rule = createAndroidComposeRule<MainActivity>()

    /**
     * outerRule(web) runs web.before first and web.after last, around the activity's whole life.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(web).around(rule)

    @Test
    fun updateCheckShowsDialogThenBanner() {
        rule.waitFor("Nueva versión v1.4.0")
        rule.shows("Novedades Km 0")
        rule.shows("Cancelar")
        // Both the dialog's Descargar and the banner's Actualizar open the served downloadUrl.
        rule.onNodeWithText("Descargar actualización").performClick()
        assertEquals("https://tienda.example/app/a.apk", rule.started().dataString)
        rule.onNodeWithText("Actualizar").performClick()
        assertEquals("https://tienda.example/app/a.apk", rule.started().dataString)
    }

    @Test
    fun checkoutSendsOrderOnceOrOpensBackupForm() {
        // Cancelar closes the dialog and leaves a banner that names the version.
        rule.waitFor("Cancelar")
        rule.onNodeWithText("Cancelar").performClick()
        rule.shows("Nueva versión v1.4.0 disponible")
        val gernika = AgroRepository.products[0]
        rule.addToOrder("gernika", 1)
        rule.tab("Pedido").performClick()
        val release = CountDownLatch(1)
        // The server holds its order reply until release counts down, or for at most 10 s, which
        // keeps the send in flight.
        web.beforeOrderReply = { release.await(10, TimeUnit.SECONDS) }
        rule.scrollTap(hasText("Enviar pedido a la tienda"))
        // While the send is in flight, the button shows an indeterminate indicator and is
        // disabled; the tap on it must not send a second order, which web.orders confirms below.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).onParent().assertIsNotEnabled().performClick()
        release.countDown()
        // The app shows the server's reply text as it is.
        rule.waitFor("Pedido nº 7 recibido.")
        val summary = AgroUiState(orderItems = listOf(OrderItem(gernika, 1))).formattedOrderSummary()
        // Exactly one order arrived, and its body is the plain summary text.
        assertEquals(listOf(summary), web.orders)

        // A 503 answer brings up the failure message and opens the backup form: a GitHub new-issue
        // URL whose body query holds the same summary.
        web.orderStatus = 503
        rule.scrollTap(hasText("Enviar pedido a la tienda"))
        rule.waitFor("No se pudo enviar en 1º instante. Se abrirá formulario de respaldo.")
        val form = Uri.parse(rule.started().dataString)
        assertEquals("https://github.com/agrourduliz/pedidos/issues/new", form.buildUpon().clearQuery().toString())
        assertEquals(summary, form.getQueryParameter("body"))
    }
}
