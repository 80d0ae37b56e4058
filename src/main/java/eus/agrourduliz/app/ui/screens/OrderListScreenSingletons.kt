/*
 * Provides the fixed Compose content for the order list screen: the inner content of its clear,
 * WhatsApp, contact-form, copy and catalog buttons, the quantity minus and plus icons, and a
 * sample preview of OrderListScreen. Each lambda is stored once as a property of a single object,
 * so callers get the same instance on every recomposition. The button contents are RowScope
 * extensions, so they fit a row content slot such as a button's.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.ui.theme.Stone500
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Stone700

/**
 * Properties are initialized on first access to the object and then shared by every caller.
 */
internal object OrderListScreenSingletons {
  /**
   * The icon has a null content description, leaving the text as the button's only label. It uses
   * a 4 dp gap and stone tints, where the other buttons use 8 dp and default colors.
   */
  val clearOrderButtonContent: @Composable
  RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Rounded.DeleteOutline,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
      tint = Stone500,
    )
    Spacer(Modifier.width(4.dp))
    Text("Vaciar", color = Stone600)
  }

  val whatsAppButtonContent: @Composable
  RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Chat,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.width(8.dp))
    Text("Enviar pedido por WhatsApp", style = MaterialTheme.typography.labelLarge)
  }

  val contactFormButtonContent: @Composable
  RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Email,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.width(8.dp))
    Text("Pasar al Formulario de Reserva", style = MaterialTheme.typography.labelLarge)
  }

  val copyOrderButtonContent: @Composable
  RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Rounded.ContentCopy,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.width(8.dp))
    Text("Copiar Pedido al Portapapeles", style = MaterialTheme.typography.labelLarge)
  }

  /**
   * Unlike the button icons, this icon has its own content description because no text accompanies
   * it.
   */
  val removeOneIcon: @Composable
  () -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Remove,
      contentDescription = "Quitar uno",
      modifier = Modifier.size(16.dp),
      tint = Stone700,
    )
  }

  val addOneIcon: @Composable
  () -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Add,
      contentDescription = "Añadir uno",
      modifier = Modifier.size(16.dp),
      tint = Stone700,
    )
  }

  /**
   * Holds only a label, with no icon or spacer.
   */
  val exploreCatalogButtonContent: @Composable
  RowScope.() -> Unit = {
    Text("Explorar Catálogo", style = MaterialTheme.typography.labelLarge)
  }

  /**
   * The total 21.50 is a literal and is not computed from the items, and every callback does
   * nothing. Indexing products[0] and products[4] fails if the repository holds fewer than five
   * products.
   */
  val orderListScreenPreview: @Composable
  () -> Unit = {
    OrderListScreen(
      orderItems = listOf(
        OrderItem(AgroRepository.products[0], 2),
        OrderItem(AgroRepository.products[4], 1)
      ),
      estimatedTotal = 21.50,
      isCheckoutLoading = false,
      onQuantityChanged = { _, _ -> },
      onClearOrder = {},
      onCheckout = {},
      onOpenWhatsApp = {},
      onCopyOrder = {},
      onSendOrderToContactForm = {},
      onBackToCatalog = {}
    )
  }
}
