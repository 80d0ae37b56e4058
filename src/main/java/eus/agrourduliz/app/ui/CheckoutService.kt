package eus.agrourduliz.app.ui

import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.util.AppUpdateChecker
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed interface CheckoutResult {
    /** The shop took the order; message is its reply. */
    data class Success(val message: String) : CheckoutResult

    /** The order could not be sent; githubIssueUrl is a prefilled backup form carrying it. */
    data class Fallback(val githubIssueUrl: String) : CheckoutResult
}

/**
 * Sends the order summary to the order address on the shop's own web, as AppUpdateChecker reads
 * it: HttpURLConnection on the IO dispatcher with short timeouts. A 2xx answer gives Success with
 * the shop's reply; every other outcome (network error, timeout, non-2xx status) gives Fallback.
 */
object CheckoutService {
    private const val BACKUP_FORM_URL = "https://github.com/agrourduliz/pedidos/issues/new"

    suspend fun submitCheckout(state: AgroUiState): CheckoutResult {
        val summary = state.formattedOrderSummary()
        val sent = withContext(Dispatchers.IO) {
            runCatching {
                val connection = URL("${AppUpdateChecker.shopWeb}app/orders").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.connectTimeout = 6_000
                connection.readTimeout = 6_000
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8")
                try {
                    connection.outputStream.use { it.write(summary.toByteArray(Charsets.UTF_8)) }
                    if (connection.responseCode !in 200..299) return@runCatching null
                    connection.inputStream.bufferedReader().use { it.readText() }.trim()
                } finally {
                    connection.disconnect()
                }
            }.getOrNull()
        }
        if (sent != null) return CheckoutResult.Success(sent)
        val title = "Pedido (${state.totalOrderUnits} uds, ${AgroRepository.formatEuro(state.estimatedOrderTotal)})"
        return CheckoutResult.Fallback(
            "$BACKUP_FORM_URL?title=${URLEncoder.encode(title, "UTF-8")}&body=${URLEncoder.encode(summary, "UTF-8")}",
        )
    }
}
