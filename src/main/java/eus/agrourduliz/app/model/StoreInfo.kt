/*
 * Keeps the store's contact, address, opening-hours, image and map constants in one object for the
 * interface to read.
 */
package eus.agrourduliz.app.model

object StoreInfo {
    const val NAME = "Agrohuerta"
    const val SUBTITLE = "Uribe Kosta · Bizkaia"
    const val PHONE_DISPLAY = "600 00 00 00"
    /**
     * Uses the tel: URI form with the international prefix, kept apart from the spaced display
     * form.
     */
    const val PHONE_URI = "tel:+34600000000"
    /**
     * Digits only, with the country code first and no plus sign or spaces.
     */
    const val WHATSAPP_PHONE = "34600000000"
    const val EMAIL = "info@agrohuerta.example"

    const val ADDRESS_LINE_1 = "Calle Ejemplo 1"
    const val ADDRESS_LINE_2 = "48000 Localidad, Bizkaia (Euskadi)"

    const val HOURS_WEEKDAYS = "Lunes a Viernes: 09:00 – 13:30 y 16:30 – 20:00"
    const val HOURS_SATURDAY = "Sábados: 09:00 – 13:30"
    const val HOURS_SUNDAY = "Domingos y festivos cerrado"

    // Imágenes de ambientación para la interfaz
    const val HERO_IMAGE_URL = "https://images.unsplash.com/photo-1500382017468-9049fed747ef?auto=format&fit=crop&w=1400&q=80"
    const val ABOUT_IMAGE_URL = "https://images.unsplash.com/photo-1592982537447-7440770cbfc9?auto=format&fit=crop&w=1000&q=80"

    // Coordenadas de la tienda para mapas
    const val LATITUDE = 43.3770
    const val LONGITUDE = -2.9585
}
