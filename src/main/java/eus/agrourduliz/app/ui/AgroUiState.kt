/*
 * Holds one immutable snapshot of the screen state: the active tab, category filter, search text,
 * product list seeded from AgroRepository, order lines, contact form and open legal section. The
 * derived members are recomputed on every access, so they always follow the current fields.
 */
package eus.agrourduliz.app.ui

import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.LegalSection
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.model.Product
import eus.agrourduliz.app.model.ProductCategory

data class AgroUiState(
    val currentTab: AgroTab = AgroTab.HOME,
    val selectedCategory: ProductCategory = ProductCategory.ALL,
    val searchQuery: String = "",
    val products: List<Product> = AgroRepository.products,
    val orderItems: List<OrderItem> = emptyList(),
    val contactForm: ContactFormState = ContactFormState(),
    val activeLegalSection: LegalSection? = null
) {
    /**
     * A product passes when its category matches (ALL passes everything) and the trimmed,
     * lowercased query occurs in its name, description or category label; for example " Miel "
     * becomes "miel", and a blank query matches all.
     */
    val filteredProducts: List<Product>
        get() {
            val normalizedQuery = searchQuery.trim().lowercase()
            return products.filter { product ->
                val matchesCategory = selectedCategory == ProductCategory.ALL || product.category == selectedCategory
                val matchesQuery = normalizedQuery.isEmpty() || normalizedQuery in product.name.lowercase() ||
                    normalizedQuery in product.description.lowercase() ||
                    normalizedQuery in product.category.label.lowercase()
                matchesCategory && matchesQuery
            }
        }

    val totalOrderUnits: Int
        get() = orderItems.sumOf { it.quantity }

    val estimatedOrderTotal: Double
        get() = orderItems.sumOf { it.subtotal }

    /**
     * Uses the first line for that product id, or 0 when the product is not in the order.
     */
    fun quantityOf(productId: Int): Int = orderItems.find { it.product.id == productId }?.quantity ?: 0

    fun formattedOrderSummary(): String {
        // An empty order gives an empty string rather than a greeting with no items.
        if (orderItems.isEmpty()) return ""
        val lines = orderItems.joinToString(separator = "\n") { item ->
            "- ${item.quantity}x ${item.product.name} (${AgroRepository.formatEuro(item.subtotal)})"
        }
        return "Hola Granja Modelo, me gustaría consultar disponibilidad / reservar los siguientes artículos:\n\n$lines\n\nTotal orientativo: ${AgroRepository.formatEuro(estimatedOrderTotal)}"
    }
}
