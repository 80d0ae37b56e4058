/*
 * Checks AgroUiState's derived values on states built directly, with no view model or UI. It
 * covers filtering by category and by a trimmed query that ignores case, then quantities, totals
 * and the summary text. The expected ids and prices are tied to the AgroRepository catalogue.
 */
package eus.agrourduliz.app.ui

import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.model.ProductCategory
import org.junit.Assert.assertEquals
import org.junit.Test

class AgroUiStateTest {
    /**
     * Ids of the products that filteredProducts keeps for this category and query.
     */
    private fun ids(category: ProductCategory, query: String) =
        AgroUiState(selectedCategory = category, searchQuery = query).filteredProducts.map { it.id }

    @Test
    fun filtersByCategoryAndByQueryOnNameDescriptionOrCategoryLabel() {
        assertEquals(listOf(5, 6), ids(ProductCategory.KM0, ""))
        assertEquals(listOf(6), ids(ProductCategory.ALL, "  MIEL "))
        assertEquals(listOf(3, 18), ids(ProductCategory.ALL, "humus"))
        assertEquals(listOf(4, 7), ids(ProductCategory.ALL, "suministros"))
        // Category and query combine: HUERTA with "abono" keeps only product 20.
        assertEquals(listOf(20), ids(ProductCategory.HUERTA, "abono"))
        // A query of only spaces applies no text filter, so ALL returns all 22 ids in catalogue
        // order.
        assertEquals((1..22).toList(), ids(ProductCategory.ALL, "   "))
    }

    @Test
    fun quantitiesTotalsAndSummary() {
        val products = AgroRepository.products
        // 2 × 4,50 € = 9,00 € for product 1 plus 1 × 21,90 € gives 3 units and 30,90 €; quantityOf
        // takes a product id, so an id not in the order gives 0.
        val state = AgroUiState(orderItems = listOf(OrderItem(products[0], 2), OrderItem(products[11], 1)))
        assertEquals(2, state.quantityOf(1))
        assertEquals(0, state.quantityOf(2))
        assertEquals(3, state.totalOrderUnits)
        assertEquals(30.90, state.estimatedOrderTotal, 1e-9)
        assertEquals(
            "Hola Granja Modelo, me gustaría consultar disponibilidad / reservar los siguientes artículos:\n\n" +
                "- 2x ${products[0].name} (9,00 €)\n- 1x ${products[11].name} (21,90 €)\n\nTotal orientativo: 30,90 €",
            state.formattedOrderSummary(),
        )
        // An empty order gives an empty summary, without the greeting.
        assertEquals("", AgroUiState().formattedOrderSummary())
    }
}
