/*
 * Holds the fixed legal texts as enum constants, each pairing a heading with its body text.
 */
package eus.agrourduliz.app.model

/**
 * The declaration order here is the order that entries and values() return, so anything iterating
 * them shows the sections in this sequence.
 */
enum class LegalSection(val title: String, val body: String) {
    /**
     * Inside each body, a double newline separates paragraphs.
     */
    AVISO_LEGAL("Aviso Legal", "Titular: Agrohuerta S.L., con domicilio social en Calle Ejemplo 1, 48000 Localidad (Bizkaia).\n\nActividad: Comercio al por menor de suministros agrícolas, ganaderos, jardinería y productos de alimentación Km 0."),
    PRIVACIDAD("Política de Privacidad", "De conformidad con el RGPD, los datos facilitados a través del formulario de contacto serán tratados exclusivamente por Agrohuerta para responder a su consulta o gestionar su reserva de productos en tienda, sin cederlos a terceros."),
    /**
     * The title shown for COOKIES speaks of local data, while code still refers to the constant by
     * its name.
     */
    COOKIES("Política de Datos Locales", "Esta aplicación utiliza únicamente almacenamiento técnico local necesario para mantener activa su lista de pedido durante la sesión de uso."),
    FITOSANITARIOS("Registro Oficial (ROESB / Fitosanitarios)", "Agrohuerta cumple con la normativa vigente del Gobierno Vasco y del Ministerio de Agricultura para la distribución y asesoramiento de productos fitosanitarios de uso doméstico y profesional (previa presentación de carné de aplicador cuando sea preceptivo).")
}
