/*
 * A promoted specialty card; targetCategory is nullable, so a card may carry no category.
 */
package eus.agrourduliz.app.model

data class SpecialtyItem(
    val title: String,
    val description: String,
    val ctaLabel: String,
    val targetCategory: ProductCategory?
)
