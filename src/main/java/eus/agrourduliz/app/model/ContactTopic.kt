/*
 * Lists the subjects a contact enquiry can be filed under, each with its Spanish label for
 * display.
 */
package eus.agrourduliz.app.model

enum class ContactTopic(val label: String) {
    PEDIDO("Pedido o disponibilidad de producto"),
    ASESORAMIENTO("Asesoramiento técnico / Plagas"),
    HUERTA("Reserva de plantón de temporada"),
    KM0("Cestas y producto local Km 0"),
    BEPETCLUB("Snacks naturales Bepetclub"),
    OTRO("Otra consulta")
}
