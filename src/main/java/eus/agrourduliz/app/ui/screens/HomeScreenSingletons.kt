/*
 * Holds the home screen's fixed pieces of UI as composable lambdas stored as properties of one
 * object, so each lambda is built once and the same instance is handed out on every use. Each
 * lambda's receiver type decides where it fits: the LazyItemScope one goes into a lazy list item,
 * the RowScope ones fill button content slots, and kmZeroCard fills a ColumnScope content slot.
 * None of them keeps state, so they can be used in any order. homeScreenPreview calls HomeScreen
 * with empty callbacks, so tapping its actions does nothing.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Eco
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Pets
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eus.agrourduliz.app.ui.components.AgroRemoteImage
import eus.agrourduliz.app.ui.theme.Earth100
import eus.agrourduliz.app.ui.theme.Earth200
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Terracotta500

/**
 * Singleton Compose lambda holders for `HomeScreen`.
 * Held once as static instances so the lambdas are not recreated each time
 * `HomeScreen` is composed.
 */
internal object HomeScreenSingletons {

    /** "About Km 0" section — item scope. */
    val aboutKm0Item: @Composable LazyItemScope.() -> Unit = { AboutKm0Section() }

    /** Location label row. */
    val originLabelRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon has no content description, so accessibility services treat it as
            // decorative and skip it. The text beside it carries the meaning.
            Icon(
                imageVector = Icons.Rounded.LocationOn,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Terracotta500
            )
            // The row uses Arrangement.Start, which adds no space between children, so this Spacer
            // alone sets the 6dp gap between the 16dp pin icon and the label.
            Spacer(Modifier.width(6.dp))
            // The typography comes from whatever MaterialTheme encloses the call site, so the
            // label follows that theme's labelMedium, while the color stays fixed at Earth200.
            Text(
                "En el corazón de Urduliz y Uribe Kosta",
                color = Earth200,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    /** Explore catalog button content. */
    val exploreCatalogButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Eco,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("Explorar Catálogo", style = MaterialTheme.typography.labelLarge)
    }

    /** "Visítanos en Urduliz" button content. */
    val visitButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Storefront,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("Visítanos en Urduliz", style = MaterialTheme.typography.labelLarge)
    }

    /** "Ver productos Bepetclub" button content. */
    val bepetclubButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Pets,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("Ver productos Bepetclub", style = MaterialTheme.typography.labelLarge)
    }

    // ─── Km 0 commitment card ───

    /** Content slot of the "Compromiso Km 0" card. */
    val kmZeroCard: @Composable ColumnScope.() -> Unit = {
        Column {
            // The image fills the card's width at a fixed 190dp height, so wider screens crop or
            // scale it rather than making it taller. The fallback label is passed to
            // AgroRemoteImage for that component's own use.
            AgroRemoteImage(
                imageUrl = "https://images.unsplash.com/photo-1592982537447-7440770cbfc9?auto=format&fit=crop&w=1000&q=80",
                contentDescription = "Agricultor cuidando hortalizas frescas",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(190.dp),
                fallbackLabel = "Huerta y Tradición en Urduliz"
            )
            // The background is applied before the padding, so the Forest800 fill also covers the
            // 16dp inset. If the order were reversed, the padding band would stay uncolored.
            // spacedBy(6.dp) adds space only between the header row and the body text, not at the
            // edges.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Forest800)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // spacedBy(8.dp) sets the icon–title gap here instead of a Spacer. Vertical
                // centering lines the 20dp icon up with the taller titleLarge text.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // This icon also has no description and is decorative, because the title next
                    // to it is read instead.
                    Icon(
                        Icons.Rounded.Verified,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Terracotta500
                    )
                    // White text is used so the title shows against the dark Forest800 panel.
                    Text(
                        "Compromiso Km 0",
                        color = Color.White,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                // The body text wraps within the panel width minus 32dp, which is the 16dp padding
                // on each side. On a 360dp-wide card, that leaves 328dp per line.
                Text(
                    "Apoyamos la economía circular de Uribe Kosta, dando visibilidad directa a los productores de Urduliz, Plentzia, Barrika y Sopela.",
                    color = Earth100,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    /** `HomeScreen` with no-op callbacks. */
    val homeScreenPreview: @Composable () -> Unit = {
        HomeScreen(onOpenCatalog = {}, onOpenContact = {}, onOpenContactWithCategory = {})
    }
}
