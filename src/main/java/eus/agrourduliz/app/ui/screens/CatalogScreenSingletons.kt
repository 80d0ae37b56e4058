/*
 * Keeps the catalog screen's fixed Compose content as lambdas stored in one internal object: a
 * header for a lazy list, search-field slots, three button bodies and a preview of CatalogScreen.
 * None of them captures outside state, so each object property holds a single lambda instance that
 * callers get back unchanged on every read. The receiver types say where each one fits:
 * LazyItemScope for list items, RowScope for button content and no receiver for plain slots.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.ProductCategory
import eus.agrourduliz.app.ui.theme.Forest700
import eus.agrourduliz.app.ui.theme.Forest900
import eus.agrourduliz.app.ui.theme.Stone500
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta600

@Suppress("ktlint:standard:function-naming")
internal object CatalogScreenSingletons {
    // <editor-fold desc="Singletons">
    internal val catalogHeaderItem: @Composable LazyItemScope.() -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = "CATÁLOGO DE TEMPORADA",
                    style = MaterialTheme.typography.labelSmall,
                    color = Terracotta600,
                )
                Text(
                    text = "Prepara tu pedido o presupuesto",
                    style = MaterialTheme.typography.headlineMedium,
                    color = Forest900,
                )
                Text(
                    text = "Selecciona los productos que necesitas y añádelos a tu lista para recoger en tienda o consultar por WhatsApp.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = Stone600,
                )
            }
        }

    internal val searchPlaceholder: @Composable () -> Unit =
        {
            Text(
                text = "Buscar plantón, pienso, txakoli...",
                style = MaterialTheme.typography.bodyMedium,
                color = Stone500,
            )
        }

    internal val searchIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Rounded.Search,
                contentDescription = "Buscar",
                tint = Stone500,
            )
        }

    internal val clearSearchIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "Limpiar búsqueda",
                tint = Stone500,
            )
        }

    /**
     * Each RowScope lambda has the receiver type of Material3 button content, so the children lay
     * out in a row.
     */
    internal val showAllButtonContent: @Composable RowScope.() -> Unit =
        {
            Text("Mostrar todo el catálogo", color = Forest700, fontWeight = FontWeight.Bold)
        }

    /**
     * The icon has a null contentDescription because the "Añadir" text next to it already names
     * the action. The 4dp spacer separates the 16dp icon from the label.
     */
    internal val addButtonContent: @Composable RowScope.() -> Unit =
        {
            Icon(Icons.Rounded.Add, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
            Text("Añadir", style = MaterialTheme.typography.labelMedium)
        }

    internal val reviewOrderButtonContent: @Composable RowScope.() -> Unit =
        {
            Text("Revisar mi Lista de Consulta", style = MaterialTheme.typography.labelLarge)
        }

    /**
     * Preview with fixed inputs and no-op callbacks, so interactions change nothing. take(3)
     * passes at most three products. quantityFor returns 2 only for argument 1, so quantityFor(1)
     * is 2 and quantityFor(5) is 0.
     */
    internal val catalogScreenPreview: @Composable () -> Unit =
        {
            CatalogScreen(
                products = AgroRepository.products.take(3),
                selectedCategory = ProductCategory.ALL,
                searchQuery = "",
                quantityFor = { if (it == 1) 2 else 0 },
                onCategorySelected = {},
                onSearchQueryChanged = {},
                onClearFilters = {},
                onAddToOrder = {},
                onViewOrder = {},
            )
        }
    // </editor-fold>
}
