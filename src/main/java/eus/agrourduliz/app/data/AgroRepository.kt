/*
 * Keeps the shop's catalogue in memory as one singleton object, with no loading, network or
 * storage step. Its two read-only lists are built once, on first access to the object, and the
 * same instances are returned on every later read. Products and specialties are linked only
 * through ProductCategory values, so any change to the enum touches both lists. formatEuro always
 * uses the Spanish locale, whatever the device language, and rounds to two decimals, so 9.8
 * becomes "9,80 €" and 28.0 becomes "28,00 €".
 */
package eus.agrourduliz.app.data

import eus.agrourduliz.app.R
import eus.agrourduliz.app.model.Product
import eus.agrourduliz.app.model.ProductCategory
import eus.agrourduliz.app.model.SpecialtyItem
import java.util.Locale

/**
 * Catálogo local: plantones, abonos, suministros y productos Km 0.
 * Imágenes remotas de Unsplash; algunos productos usan imágenes de res/drawable/.
 */
object AgroRepository {

    /**
     * Built once, on first access to AgroRepository, and exposed as a read-only List. Each entry
     * gives, in order, an id, a name, a category, a price, a unit text, a short tag text, a
     * description and an image address. Ids run 1 to 22 in list order with no repeats. Prices are
     * euro Doubles shown through formatEuro with two decimals and the Spanish comma, so 4.50
     * appears as "4,50 €" and 21.90 as "21,90 €". Entries 9 to 12 are the only ones that pass
     * localImageRes, taking their picture from a bundled drawable instead of a remote address. Several
     * products share one Unsplash address, for example ids 3, 7 and 15, so an image address cannot
     * tell products apart. The "Ahorra 13%" tag on the pack is fixed text: its three items cost
     * 7.90 + 8.50 + 8.90 = 25.30, and 21.90 / 25.30 ≈ 0.866, a saving of about 13.4%. Changing any
     * of these four prices leaves the tag as written.
     */
    val products: List<Product> = listOf(
        Product(1, "Plantón Pimiento de Gernika (Bandeja 12 uds)", ProductCategory.HUERTA, 4.50, "bandeja", "En temporada",
            "Variedad autóctona seleccionada, ideal para cultivo al aire libre o invernadero en Bizkaia.",
            "https://images.unsplash.com/photo-1592841200221-a6898f307baa?auto=format&fit=crop&w=600&q=80"),
        Product(2, "Tomate del País / Aretxabaleta (Maceta 10.5cm)", ProductCategory.HUERTA, 1.80, "unidad", "Disponible",
            "Planta vigorosa de gran sabor, piel fina y excelente rendimiento en huerta familiar.",
            "https://images.unsplash.com/photo-1592924357228-91a4daadcfea?auto=format&fit=crop&w=600&q=80"),
        Product(3, "Sustrato Universal Ecológico 50L", ProductCategory.JARDIN, 11.90, "saco 50L", "En stock",
            "Mezcla enriquecida con humus de lombriz y fibra de coco, apta para agricultura ecológica.",
            "https://images.unsplash.com/photo-1416879595882-3373a0480b5b?auto=format&fit=crop&w=600&q=80"),
        Product(4, "Pienso Campero Ponedoras Maíz y Trigo 25kg", ProductCategory.SUMINISTROS, 16.50, "saco 25kg", "En stock",
            "Alimentación equilibrada con cereales naturales para gallinas camperas y yema intensa.",
            "https://images.unsplash.com/photo-1548550023-2bdb3c5beed7?auto=format&fit=crop&w=600&q=80"),
        Product(5, "Txakoli de Bizkaia D.O. (Cosecha Uribe Kosta)", ProductCategory.KM0, 12.50, "botella 75cl", "Km 0 Local",
            "Elaborado con uva Hondarrabi Zuri de viñedos cercanos a la costa de Urduliz y Barrika.",
            "https://images.unsplash.com/photo-1510812431401-41d2bd2722f3?auto=format&fit=crop&w=600&q=80"),
        Product(6, "Miel Cruda de Brezo y Bosque de Bizkaia 500g", ProductCategory.KM0, 9.80, "tarro 500g", "Km 0 Local",
            "Miel artesanal sin pasteurizar recolectada por apicultores locales de la comarca.",
            "https://images.unsplash.com/photo-1587049352846-4a222e784d38?auto=format&fit=crop&w=600&q=80"),
        Product(7, "Tijera de Poda Profesional Bypass Acero", ProductCategory.SUMINISTROS, 28.00, "unidad", "En stock",
            "Corte limpio para frutales, viña y rosales. Mango ergonómico antideslizante.",
            "https://images.unsplash.com/photo-1416879595882-3373a0480b5b?auto=format&fit=crop&w=600&q=80"),
        Product(8, "Abono Orgánico Pelletizado de Oveja Latxa 20kg", ProductCategory.JARDIN, 14.20, "saco 20kg", "En stock",
            "Mejora la estructura del suelo y aporta materia orgánica de liberación lenta sin olores.",
            "https://images.unsplash.com/photo-1523348837708-15d4a09cfac2?auto=format&fit=crop&w=600&q=80"),

        Product(9, "Becatty Salmón Salvaje · Bepetclub (150 g)", ProductCategory.BEPETCLUB, 7.90, "envase 150 g", "Bepetclub · Gatos",
            "Pecitos horneados lentamente ricos en Omega-3 natural para el pelo y la piel de tu gato. 0% cereales.",
            imageUrl = "", localImageRes = R.drawable.bepetclub_becatty),
        Product(10, "Bedoggy Ternera Artesanal · Bepetclub (150 g)", ProductCategory.BEPETCLUB, 8.50, "envase 150 g", "Bepetclub · Perros",
            "Huesitos horneados de textura firme ideales para premio diario y adiestramiento. Sin cereales ni aditivos.",
            imageUrl = "", localImageRes = R.drawable.bepetclub_bedoggy),
        Product(11, "Behorsy Alfalfa, Menta & Hierbas · Bepetclub (150 g)", ProductCategory.BEPETCLUB, 8.90, "envase 150 g", "Bepetclub · Caballos",
            "Herraduras botánicas crujientes con menta y hierbas de pradera, sin melazas ni azúcares añadidos.",
            imageUrl = "", localImageRes = R.drawable.bepetclub_behorsy),
        Product(12, "Pack Trío Descubrimiento Bepetclub (3 × 150 g)", ProductCategory.BEPETCLUB, 21.90, "pack 3 uds", "Ahorra 13%",
            "Incluye 1 Becatty (gatos), 1 Bedoggy (perros) y 1 Behorsy (caballos) en envase resellable.",
            imageUrl = "", localImageRes = R.drawable.bepetclub_trio),

        Product(13, "Azada Forjada Tradicional con Mango de Fresno", ProductCategory.JARDIN, 24.90, "unidad", "Herramienta",
            "Herramienta forjada de una pieza para cavar, airear la tierra y preparar caballones en huerta y jardín.",
            "https://images.unsplash.com/photo-1617576683096-00fc8eecb3af?auto=format&fit=crop&w=600&q=80"),
        Product(14, "Rastrillo Metálico de 14 Púas con Mango 150 cm", ProductCategory.JARDIN, 19.50, "unidad", "Herramienta",
            "Ideal para nivelar el terreno, recoger hojas y limpiar restos vegetales sin dañar el césped.",
            "https://images.unsplash.com/photo-1585320806297-9794b3e4eeae?auto=format&fit=crop&w=600&q=80"),
        Product(15, "Pala Trasplantadora de Acero Inoxidable Ergonómica", ProductCategory.JARDIN, 11.90, "unidad", "Herramienta",
            "Paleta resistente con escala de profundidad para plantar bulbos, flores y plantones con precisión.",
            "https://images.unsplash.com/photo-1416879595882-3373a0480b5b?auto=format&fit=crop&w=600&q=80"),
        Product(16, "Cortasetos Manual Telescópico Hoja Ondulada", ProductCategory.JARDIN, 34.50, "unidad", "Herramienta",
            "Cuchillas de acero templado con brazos extensibles para perfilar setos, boj y arbustos ornamentales.",
            "https://images.unsplash.com/photo-1598902108854-10e335adac99?auto=format&fit=crop&w=600&q=80"),
        Product(17, "Pulverizador a Presión Previa 5L con Lanza Regulable", ProductCategory.JARDIN, 26.90, "unidad", "Herramienta",
            "Depósito translúcido con válvula de seguridad para aplicar tratamientos ecológicos y abonos foliares.",
            "https://images.unsplash.com/photo-1523348837708-15d4a09cfac2?auto=format&fit=crop&w=600&q=80"),
        Product(18, "Humus de Lombriz Rojo Californiano Ecológico 25L", ProductCategory.HUERTA, 13.90, "saco 25L", "Abono Eco",
            "Fertilizante natural rico en flora microbiana que regenera suelos agotados y potencia el enraizamiento.",
            "https://images.unsplash.com/photo-1464226184884-fa280b87c399?auto=format&fit=crop&w=600&q=80"),
        Product(19, "Abono Granulado Nitrofoska Azul 12-12-17 (5 kg)", ProductCategory.JARDIN, 12.50, "bolsa 5 kg", "Abono",
            "Fertilizante mineral equilibrado con magnesio y microelementos para floración y fructificación vigorosa.",
            "https://images.unsplash.com/photo-1592982537447-7440770cbfc9?auto=format&fit=crop&w=600&q=80"),
        Product(20, "Abono Líquido Ecológico Guano Natural 1L", ProductCategory.HUERTA, 9.90, "botella 1L", "Abono Eco",
            "Estimulador orgánico de rápida asimilación para hortalizas, frutales y plantas de terraza en maceta.",
            "https://images.unsplash.com/photo-1530836369250-ef72a3f5cda8?auto=format&fit=crop&w=600&q=80"),
        Product(21, "Abono Césped Liberación Lenta 3 Meses (5 kg)", ProductCategory.JARDIN, 16.80, "caja 5 kg", "Abono",
            "Fórmula rica en nitrógeno y hierro que garantiza un césped verde intenso y denso sin quemaduras.",
            "https://images.unsplash.com/photo-1558904541-efa843a96f01?auto=format&fit=crop&w=600&q=80"),
        Product(22, "Abono Hortensias, Azaleas y Acidófilas 1,5 kg", ProductCategory.JARDIN, 8.90, "envase 1,5 kg", "Abono",
            "Enriquecido con hierro quelatado para prevenir la clorosis férrica y potenciar colores vivos en clima atlántico.",
            "https://images.unsplash.com/photo-1490750967868-88aa4486c946?auto=format&fit=crop&w=600&q=80")
    )

    /**
     * Holds four entries in display order. Each gives a title, a description, an action text and
     * an optional category, and the last entry's category is null, so any code that reads this
     * field must handle null. The "Huerta y Jardinería" entry carries only HUERTA, and no entry
     * carries JARDIN or BEPETCLUB. A match on a specialty's category therefore reaches only HUERTA
     * (4 products), SUMINISTROS (2) or KM0 (2), which is 8 of the 22 products.
     */
    val specialties: List<SpecialtyItem> = listOf(
        SpecialtyItem("Huerta y Jardinería",
            "Plantones de temporada seleccionados (pimiento de Gernika, tomate del país, puerro, lechuga), semillas certificadas, sustratos y abonos ecológicos.",
            "Ver productos de huerta", ProductCategory.HUERTA),
        SpecialtyItem("Suministros Agrícolas",
            "Piensos compuestos y cereales para ganadería y aves de corral, herramienta manual profesional, fitosanitarios autorizados, vallados y maquinaria ligera.",
            "Ver suministros", ProductCategory.SUMINISTROS),
        SpecialtyItem("Producto Local / Km 0",
            "Sabores auténticos de Uribe Kosta y Bizkaia: Txakoli con D.O., miel artesanal de brezo y eucalipto, queso Idiazabal, alubia pinta y hortalizas frescas.",
            "Descubrir sabores Km 0", ProductCategory.KM0),
        SpecialtyItem("Asesoramiento Técnico",
            "Analizamos tu terreno, recomendamos planes de abonado sostenibles, control biológico de plagas y planificación de cultivos adaptada al clima atlántico.",
            "Solicitar consulta técnica", null)
    )

    /** Precio formateado para mostrar en euros. */
    fun formatEuro(amount: Double): String = String.format(Locale("es", "ES"), "%.2f €", amount)
}
