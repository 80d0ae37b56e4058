/*
 * Renders the catalog as one lazy list: a fixed header, the search field, a scrollable row of
 * category chips, an empty-state notice when nothing matches, one card per product and a final
 * button to the order. All data arrive as parameters and every user action leaves through a
 * callback. The caller therefore owns the query, the selected category and the filtered list, and
 * must feed new values back for the screen to change. ProductCard is the private per-row
 * composable, and quantityFor is asked once per composed product to decide whether its card shows
 * the in-list badge.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.Product
import eus.agrourduliz.app.model.ProductCategory
import eus.agrourduliz.app.ui.components.AgroRemoteImage
import eus.agrourduliz.app.ui.theme.AgrourdulizTheme
import eus.agrourduliz.app.ui.theme.Earth100
import eus.agrourduliz.app.ui.theme.Earth200
import eus.agrourduliz.app.ui.theme.Earth300
import eus.agrourduliz.app.ui.theme.Earth50
import eus.agrourduliz.app.ui.theme.Forest100
import eus.agrourduliz.app.ui.theme.Forest600
import eus.agrourduliz.app.ui.theme.Forest700
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Forest900
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta600

/**
 * Catálogo: the products given (already filtered by the caller), the category chips and the
 * search field. The screen holds no state; every change goes out through a callback.
 */
@Composable
fun CatalogScreen(
    products: List<Product>,
    selectedCategory: ProductCategory,
    searchQuery: String,
    quantityFor: (Int) -> Int,
    onCategorySelected: (ProductCategory) -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onClearFilters: () -> Unit,
    onAddToOrder: (Product) -> Unit,
    onViewOrder: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Items are emitted in source order, so the header, search field and chips always sit above
    // the products, and the order button always comes last, even when no product matches.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Earth50),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The header lambda comes from CatalogScreenSingletons, so the same instance is passed on
        // every recomposition.
        item(content = CatalogScreenSingletons.catalogHeaderItem)

        item {
            // The field shows only searchQuery. Typing calls onSearchQueryChanged, and the text
            // changes only once the caller passes the new value back.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = onSearchQueryChanged,
                modifier = Modifier.fillMaxWidth(),
                placeholder = CatalogScreenSingletons.searchPlaceholder,
                leadingIcon = CatalogScreenSingletons.searchIcon,
                trailingIcon = if (searchQuery.isNotEmpty()) {
                    { IconButton(onClick = { onSearchQueryChanged("") }, content = CatalogScreenSingletons.clearSearchIcon) }
                } else {
                    // With an empty query the clear button is left out entirely. With any text it
                    // appears and sends an empty string through onSearchQueryChanged, so clearing
                    // goes through the same path as typing.
                    null
                },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedBorderColor = Forest600,
                    unfocusedBorderColor = Earth300
                ),
                singleLine = true
            )
        }

        item {
            // The chips scroll sideways instead of wrapping, and rememberScrollState keeps the
            // scroll offset across recompositions.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // There is one chip per ProductCategory entry, in declaration order. Exactly one
                // chip is marked selected, the one equal to selectedCategory, and tapping a chip
                // only reports its category.
                ProductCategory.entries.forEach { category ->
                    FilterChip(
                        selected = category == selectedCategory,
                        onClick = { onCategorySelected(category) },
                        label = { Text(category.chipLabel) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = Forest100,
                            selectedLabelColor = Forest900
                        )
                    )
                }
            }
        }

        // An empty list adds a notice with a button that calls onClearFilters. The products block
        // below then emits nothing, and the order button still follows.
        if (products.isEmpty()) {
            item {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text("No hay productos que coincidan con tu búsqueda.", color = Stone600, style = MaterialTheme.typography.bodyMedium)
                    TextButton(onClick = onClearFilters, content = CatalogScreenSingletons.showAllButtonContent)
                }
            }
        }

        // Each card is keyed by product id, so Compose keeps a card's state with its product when
        // filtering reorders the list. Ids must be unique within products, because LazyColumn
        // rejects duplicate keys.
        items(products, key = { it.id }) { product ->
            ProductCard(product = product, quantity = quantityFor(product.id), onAddToOrder = { onAddToOrder(product) })
        }

        // The order button is the last item and calls onViewOrder whether or not anything has been
        // added.
        item {
            Button(
                onClick = onViewOrder,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Forest800),
                content = CatalogScreenSingletons.reviewOrderButtonContent
            )
        }
    }
}

@Composable
private fun ProductCard(product: Product, quantity: Int, onAddToOrder: () -> Unit) {
    // Each card holds the image, then a category and availability line, the name, the description,
    // and a price row with an optional in-list badge and the add button.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Earth200)
    ) {
        // The image is given both the product's URL and its local resource, and the product name
        // doubles as its content description.
        AgroRemoteImage(
            imageUrl = product.imageUrl,
            contentDescription = product.name,
            modifier = Modifier.fillMaxWidth().height(150.dp),
            localImageRes = product.localImageRes
        )
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(
                "${product.category.label} · ${product.availability}",
                color = Terracotta600,
                style = MaterialTheme.typography.labelSmall
            )
            Text(product.name, color = Forest900, style = MaterialTheme.typography.titleMedium)
            Text(product.description, color = Stone600, style = MaterialTheme.typography.bodySmall)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Price and unit are separate texts, so a unit of "kg" shows the formatted price
                // followed by "/ kg".
                Text(
                    AgroRepository.formatEuro(product.price),
                    color = Forest800,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text("/ ${product.unit}", color = Stone600, style = MaterialTheme.typography.bodySmall)
                // The weighted spacer takes the remaining width, pushing the badge and the add
                // button to the row's end.
                Spacer(Modifier.weight(1f))
                // The badge appears only for a positive quantity: quantityFor returning 2 shows
                // "En tu lista: 2", while 0 or a negative value shows nothing.
                if (quantity > 0) {
                    Text(
                        "En tu lista: $quantity",
                        modifier = Modifier
                            .background(Earth100, RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = Forest700,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // Each tap calls onAddToOrder once. The card does not change the quantity it
                // shows; that value comes back through quantityFor.
                Button(
                    onClick = onAddToOrder,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Forest800),
                    content = CatalogScreenSingletons.addButtonContent
                )
            }
        }
    }
}

@Preview
@Composable
fun CatalogScreenPreview() {
    // Wraps the shared sample setup from CatalogScreenSingletons in AgrourdulizTheme so the
    // preview renders inside the app's theme.
    AgrourdulizTheme(content = CatalogScreenSingletons.catalogScreenPreview)
}
