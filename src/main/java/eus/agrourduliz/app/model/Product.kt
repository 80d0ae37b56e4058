/*
 * Describes one catalogue product; localImageRes is optional and stays null unless a resource id
 * is passed.
 */
package eus.agrourduliz.app.model

data class Product(
    val id: Int,
    val name: String,
    val category: ProductCategory,
    val price: Double,
    val unit: String,
    val availability: String,
    val description: String,
    val imageUrl: String,
    val localImageRes: Int? = null
)
