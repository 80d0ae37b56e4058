/*
 * Defines the app's four tabs, each carrying its Spanish display label.
 */
package eus.agrourduliz.app.ui

enum class AgroTab(val label: String) {
    HOME("Inicio"),
    CATALOG("Catálogo"),
    ORDER("Pedido"),
    CONTACT("Contacto")
}
