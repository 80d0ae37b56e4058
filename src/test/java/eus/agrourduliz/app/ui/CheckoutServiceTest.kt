/*
 * Calls CheckoutService.submitCheckout directly against TestShopWeb, with no UI, for 2 units of
 * product 6. A 2xx answer gives Success carrying the server's reply text. A 500 answer, or a
 * server that is no longer running, gives a Fallback with a prefilled issue URL.
 */
package eus.agrourduliz.app.ui

import eus.agrourduliz.app.TestShopWeb
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.OrderItem
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class CheckoutServiceTest {
    @get:Rule
    val web = TestShopWeb()

    private val state = AgroUiState(orderItems = listOf(OrderItem(AgroRepository.products[5], 2)))

    /**
     * The whole URL is decoded before checking: the title holds the unit count and total (2 × 9,80
     * € = 19,60 €), and the body holds the full summary.
     */
    private fun assertBackupForm(result: CheckoutResult) {
        val url = (result as CheckoutResult.Fallback).githubIssueUrl
        assertTrue(url.startsWith("https://github.com/agrourduliz/pedidos/issues/new?title="))
        val decoded = URLDecoder.decode(url, "UTF-8")
        assertTrue(decoded.contains("title=Pedido (2 uds, 19,60 €)&body=${state.formattedOrderSummary()}"))
    }

    @Test
    fun onlyA2xxAnswerIsASuccessAndEveryFailureGivesTheBackupForm() = runBlocking {
        assertEquals(CheckoutResult.Success("Pedido nº 7 recibido."), CheckoutService.submitCheckout(state))
        assertEquals(listOf(state.formattedOrderSummary()), web.orders)
        web.orderStatus = 500
        assertBackupForm(CheckoutService.submitCheckout(state))
        // Stops the server mid-test, so the next call cannot connect.
        web.after()
        assertBackupForm(CheckoutService.submitCheckout(state))
    }
}
