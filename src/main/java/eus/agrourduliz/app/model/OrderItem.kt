/*
 * One order line: a product plus a quantity, with the subtotal derived from both.
 */
package eus.agrourduliz.app.model

data class OrderItem(
    val product: Product,
    val quantity: Int
) {
    /**
     * Recomputed on every read from the product's current price, e.g. 2.5 × 3 = 7.5.
     */
    val subtotal: Double
        get() = product.price * quantity
}
