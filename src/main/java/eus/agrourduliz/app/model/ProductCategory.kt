/*
 * Catalogue categories, each with a heading label and a chip label; the two labels differ only for
 * KM0.
 */
package eus.agrourduliz.app.model

enum class ProductCategory(val label: String, val chipLabel: String) {
    ALL("Todos", "Todos"),
    HUERTA("Huerta", "Huerta"),
    JARDIN("Jardín", "Jardín"),
    SUMINISTROS("Suministros", "Suministros"),
    KM0("Km 0", "Km 0 Local"),
    BEPETCLUB("Bepetclub", "Bepetclub")
}
