/*
 * Shows the current order as one lazy list and reports every action back to the caller. With no
 * items it shows only the title and an empty-list card, then stops. Otherwise it shows one card
 * per OrderItem with minus and plus controls, a total card, and a column of four ways to send the
 * order on. The total is passed in as estimatedTotal rather than summed here. isCheckoutLoading
 * both disables the send button and swaps its label for a spinner, so the caller must set that
 * flag before its submission and clear it afterwards.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.ui.components.AgroCard
import eus.agrourduliz.app.ui.components.AgroRemoteImage
import eus.agrourduliz.app.ui.theme.AgrourdulizTheme
import eus.agrourduliz.app.ui.theme.Earth300
import eus.agrourduliz.app.ui.theme.Earth50
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Forest900
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta500

/**
 * Pedido: one line per OrderItem with its quantity controls, the estimated total and the ways to
 * send the order on. The screen holds no state; every change goes out through a callback.
 */
@Composable
fun OrderListScreen(
    orderItems: List<OrderItem>,
    estimatedTotal: Double,
    isCheckoutLoading: Boolean,
    onQuantityChanged: (productId: Int, delta: Int) -> Unit,
    onClearOrder: () -> Unit,
    onCheckout: () -> Unit,
    onOpenWhatsApp: () -> Unit,
    onCopyOrder: () -> Unit,
    onSendOrderToContactForm: () -> Unit,
    onBackToCatalog: () -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Earth50),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            // The title is emitted first in both the empty and the filled case.
            Text("Mi Lista de Consulta", color = Forest900, style = MaterialTheme.typography.headlineMedium)
        }

        // For an empty order only the title and this card are emitted; its button calls
        // onBackToCatalog.
        if (orderItems.isEmpty()) {
            item {
                AgroCard {
                    Text("Tu lista está vacía. Añade productos desde el catálogo.", color = Stone600, style = MaterialTheme.typography.bodyMedium)
                    Button(
                        onClick = onBackToCatalog,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Forest800),
                        content = OrderListScreenSingletons.exploreCatalogButtonContent
                    )
                }
            }
            // Returning from the LazyColumn builder stops adding items, so the total card and the
            // send buttons never appear for an empty order.
            return@LazyColumn
        }

        // Each line is keyed by product id, so a product may appear only once in orderItems
        // because LazyColumn rejects duplicate keys. A line also keeps its identity when other
        // lines are removed.
        items(orderItems, key = { it.product.id }) { item ->
            AgroCard {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 64dp thumbnail is sized before clipping, so the 12dp rounded corners
                    // apply to that square.
                    AgroRemoteImage(
                        imageUrl = item.product.imageUrl,
                        contentDescription = item.product.name,
                        modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)),
                        localImageRes = item.product.localImageRes
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(item.product.name, color = Forest900, style = MaterialTheme.typography.titleSmall)
                        Text(
                            "${AgroRepository.formatEuro(item.product.price)} / ${item.product.unit}",
                            color = Stone600,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                // The minus and plus buttons send the product id with a delta of -1 or 1. The
                // number shown changes only when the caller passes an updated list, and what
                // happens when a quantity of 1 goes down is decided by the caller.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(
                        onClick = { onQuantityChanged(item.product.id, -1) },
                        content = OrderListScreenSingletons.removeOneIcon
                    )
                    Text(item.quantity.toString(), color = Forest900, fontWeight = FontWeight.Bold)
                    IconButton(
                        onClick = { onQuantityChanged(item.product.id, 1) },
                        content = OrderListScreenSingletons.addOneIcon
                    )
                    Spacer(Modifier.weight(1f))
                    // item.subtotal comes from OrderItem; this row only formats it.
                    Text(AgroRepository.formatEuro(item.subtotal), color = Forest800, fontWeight = FontWeight.Bold)
                }
            }
        }

        item {
            AgroCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // estimatedTotal is shown as given and is not recomputed from the subtotals
                    // above, so keeping the two consistent is the caller's job.
                    Text("Total orientativo", color = Forest900, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.weight(1f))
                    Text(
                        AgroRepository.formatEuro(estimatedTotal),
                        color = Forest800,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // The clear button calls onClearOrder directly, with no confirmation step on this
                // screen.
                TextButton(onClick = onClearOrder, content = OrderListScreenSingletons.clearOrderButtonContent)
            }
        }

        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Disabled while a submission is in flight, so a second tap sends nothing.
                Button(
                    onClick = onCheckout,
                    enabled = !isCheckoutLoading,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Forest800)
                ) {
                    // The button's height is fixed at 48dp, so swapping the text for the 20dp
                    // spinner leaves its size unchanged.
                    if (isCheckoutLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                    } else {
                        Text("Enviar pedido a la tienda")
                    }
                }
                // Only the send button depends on isCheckoutLoading. The other three actions stay
                // enabled during a submission, and each only calls its own callback.
                Button(
                    onClick = onOpenWhatsApp,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Terracotta500),
                    content = OrderListScreenSingletons.whatsAppButtonContent
                )
                OutlinedButton(
                    onClick = onSendOrderToContactForm,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Forest800),
                    border = BorderStroke(1.dp, Earth300),
                    content = OrderListScreenSingletons.contactFormButtonContent
                )
                // Copy is the last action; what is copied, and where, is decided by the caller
                // behind onCopyOrder.
                OutlinedButton(
                    onClick = onCopyOrder,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Forest800),
                    border = BorderStroke(1.dp, Earth300),
                    content = OrderListScreenSingletons.copyOrderButtonContent
                )
            }
        }
    }
}

@Preview
@Composable
fun OrderListScreenPreview() {
    // Renders the shared OrderListScreenSingletons preview lambda inside AgrourdulizTheme.
    AgrourdulizTheme(content = OrderListScreenSingletons.orderListScreenPreview)
}
