/*
 * Drives MainActivity under Robolectric on a tall phone, one test per user job: navigation,
 * catalogue filters and search, building and editing the order list, and handing the order to
 * WhatsApp, the clipboard or the reservation form. It also covers the contact form, the store's
 * contact actions and the legal dialogs. Each test acts only through the semantics tree, using the
 * shared helpers tab, chip, field, scrollTap and addToOrder, and reads outgoing intents back with
 * started(). Expected names, prices and summaries come from AgroRepository and AgroUiState, so the
 * assertions follow the catalogue data.
 */
package eus.agrourduliz.app

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.AnnotatedString
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.LegalSection
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.ui.AgroUiState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One test a job of ../shared/jobs.md, each driving MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL_PHONE)
class JobsTest {
    /**
     * Launches a fresh MainActivity for each test, so the pill reads 0 at the start of
     * startShowsTopBarAndTabsAndNavigates.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The tests reach these two products by searching "gernika" and "miel", so each query must
     * find the product at its index.
     */
    private val gernika = AgroRepository.products[0]
    private val honey = AgroRepository.products[5]
    /**
     * A getter, so the pill is looked up again on each use; its text is the order's total unit
     * count.
     */
    private val pill get() = rule.onNode(hasContentDescription("Lista de pedido"))
    /**
     * Searched in the unmerged tree because a tab merges its children's semantics, which would
     * hide a count badge drawn inside it.
     */
    private fun badge(count: String) = rule.onNode(
        hasText(count) and hasAnyAncestor(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)),
        useUnmergedTree = true,
    )
    /**
     * Expected summaries come from the app's own formattedOrderSummary on a bare state, so tests
     * compare against the app's formatting.
     */
    private fun summaryOf(vararg items: OrderItem) = AgroUiState(orderItems = items.toList()).formattedOrderSummary()

    @Test
    fun startShowsTopBarAndTabsAndNavigates() {
        pill.assert(hasText("0"))
        listOf("Inicio", "Catálogo", "Pedido", "Contacto").forEach { rule.tab(it).assertIsDisplayed() }
        rule.tab("Contacto").performClick()
        rule.shows("Punto de Contacto")
        // The brand in the top bar is clickable and leads back to Inicio.
        rule.onNode(hasText("Agrourduliz") and hasClickAction()).performClick()
        rule.tab("Inicio").assertIsSelected()
        rule.shows("Agrohuerta")
        pill.performClick()
        rule.tab("Pedido").assertIsSelected()
        // With nothing ordered, no tab shows a badge; after one add, both the pill and the badge
        // read 1.
        badge("1").assertDoesNotExist()
        rule.addToOrder("gernika", 1)
        pill.assert(hasText("1"))
        badge("1").assertExists()
    }

    @Test
    fun homeActionsOpenCatalogOrContact() {
        rule.shows("En el corazón de Urduliz y Uribe Kosta")
        rule.onNodeWithText("Explorar Catálogo").performClick()
        rule.tab("Catálogo").assertIsSelected()
        rule.tab("Inicio").performClick()
        rule.onNodeWithText("Visítanos en Urduliz").performClick()
        rule.tab("Contacto").assertIsSelected()
        // Each home shortcut opens Catálogo with the named chip selected, or opens Contacto when
        // the chip is null.
        for ((action, chip) in listOf("Ver productos de huerta" to "Huerta", "Ver productos Bepetclub" to "Bepetclub", "Solicitar consulta técnica" to null)) {
            rule.tab("Inicio").performClick()
            rule.scrollTap(hasText(action))
            if (chip == null) rule.tab("Contacto").assertIsSelected() else rule.chip(chip).assertIsSelected()
        }
        rule.tab("Inicio").performClick()
        // Opens the Km 0 section and then its explanation; only the taps are checked.
        rule.scrollTap(hasText("Compromiso Km 0"))
        rule.scrollTap(hasText("¿Qué es Km 0?"))
    }

    @Test
    fun catalogShowsProductsFiltersAndSearches() {
        rule.tab("Catálogo").performClick()
        // The first card shows the price with a decimal comma and euro sign, the unit, the
        // category with its season, and the description.
        listOf(gernika.name, "4,50 €", "/ bandeja", "Huerta · En temporada", gernika.description).forEach { rule.shows(it) }
        // Km 0 Local keeps product 4 and drops product 0.
        rule.chip("Km 0 Local").performClick()
        rule.shows(AgroRepository.products[4].name)
        rule.onNodeWithText(gernika.name).assertDoesNotExist()
        rule.chip("Bepetclub").performClick()
        // bundled pictures: no loading placeholder beside the brand
        rule.onAllNodesWithText("Agrourduliz").assertCountEquals(1)
        rule.chip("Todos").performClick()
        // Search ignores case: MIEL finds the honey product.
        rule.onNode(hasSetTextAction()).performTextInput("MIEL")
        rule.shows(honey.name)
        rule.onNodeWithText(gernika.name).assertDoesNotExist()
        rule.onNodeWithContentDescription("Limpiar búsqueda").performClick()
        rule.shows(gernika.name)
        rule.onNode(hasSetTextAction()).performTextInput("zzz")
        rule.chip("Km 0 Local").performClick()
        rule.onNodeWithText("Mostrar todo el catálogo").performClick()
        rule.shows(gernika.name)
        rule.chip("Todos").assertIsSelected()
        rule.onNodeWithContentDescription("Limpiar búsqueda").assertDoesNotExist()
    }

    @Test
    fun addRaisesQuantityAndUpdatesPillAndBadge() {
        // Two adds of one product raise a single line to quantity 2, and the confirmation shows
        // that count.
        rule.addToOrder("gernika", 2)
        rule.shows("Añadido: ${gernika.name}")
        rule.shows("En tu lista: 2")
        pill.assert(hasText("2"))
        badge("2").assertExists()
        // The review action in the add confirmation switches to the Pedido tab.
        rule.scrollTap(hasText("Revisar mi Lista de Consulta"))
        rule.tab("Pedido").assertIsSelected()
    }

    @Test
    fun orderListChangesLinesAndEmpties() {
        rule.addToOrder("gernika", 2)
        rule.addToOrder("miel", 1)
        rule.tab("Pedido").performClick()
        // Each line total is price × quantity: 2 × 4,50 € = 9,00 € and 1 × 9,80 €, and the order
        // total is 18,80 €.
        listOf(gernika.name, "9,00 €", honey.name, "9,80 €", "18,80 €").forEach { rule.shows(it) }
        // Minus on the honey line takes quantity 1 to 0, which removes the line.
        rule.onAllNodesWithContentDescription("Quitar uno")[1].performClick()
        rule.onNodeWithText(honey.name).assertDoesNotExist()
        // Plus on the remaining line gives 3 × 4,50 € = 13,50 €, shown twice: once as the line
        // total and once as the order total.
        rule.onAllNodesWithContentDescription("Añadir uno")[0].performClick()
        rule.onAllNodesWithText("13,50 €").assertCountEquals(2)
        // Vaciar empties the list, and the empty list then offers the way back to the catalogue.
        rule.scrollTap(hasText("Vaciar"))
        rule.onNodeWithText(gernika.name).assertDoesNotExist()
        rule.onNodeWithText("Explorar Catálogo").performClick()
        rule.tab("Catálogo").assertIsSelected()
    }

    @Test
    fun orderGoesToWhatsAppAndClipboard() {
        rule.addToOrder("gernika", 1)
        rule.tab("Pedido").performClick()
        val summary = summaryOf(OrderItem(gernika, 1))
        // WhatsApp opens as ACTION_VIEW on a wa.me link whose text query, once decoded, is the
        // whole summary.
        rule.scrollTap(hasText("Enviar pedido por WhatsApp"))
        rule.started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("wa.me", it.data!!.host)
            assertEquals(summary, it.data!!.getQueryParameter("text"))
        }
        // Copying puts the same summary in the clipboard's first item and shows a confirmation.
        rule.scrollTap(hasText("Copiar Pedido al Portapapeles"))
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(summary, clip.getItemAt(0).text.toString())
        rule.shows("Lista copiada. ¡Ya puedes pegarla en WhatsApp!")
    }

    @Test
    fun orderMovesIntoReservationForm() {
        // A different topic is picked first, so the transfer below must set the order topic
        // itself.
        rule.tab("Contacto").performClick()
        rule.scrollTap(hasText("Tema"))
        rule.onNodeWithText("Otra consulta").performClick()
        rule.addToOrder("miel", 1)
        rule.tab("Pedido").performClick()
        // The transfer switches to Contacto and fills the message with the summary; tapping that
        // exact text shows it arrived.
        rule.scrollTap(hasText("Pasar al Formulario de Reserva"))
        rule.tab("Contacto").assertIsSelected()
        rule.scrollTap(hasText(summaryOf(OrderItem(honey, 1))))
        rule.shows("Pedido o disponibilidad de producto")
    }

    @Test
    fun contactFormValidatesSubmitsSendsAndResets() {
        rule.tab("Contacto").performClick()
        // Submitting with empty required fields shows the validation message and nothing else.
        rule.scrollTap(hasText("Enviar consulta"))
        rule.shows("Por favor, rellena los campos obligatorios (*) y acepta la privacidad.")
        rule.field("Nombre").performTextInput("Ane")
        rule.field("Teléfono").performTextInput("600111222")
        rule.field("Mensaje").performTextReplacement("Quiero plantones")
        // The privacy checkbox is the only toggleable node, and submitting needs it ticked.
        rule.scrollTap(isToggleable())
        rule.scrollTap(hasText("Enviar consulta"))
        rule.shows("¡Consulta preparada correctamente!")
        // The message text is heading with the topic, then name, then phone, a blank line and the
        // message; with no topic picked, the order topic is used.
        rule.scrollTap(hasText("Enviar por WhatsApp"))
        assertEquals(
            "Consulta Huerta Ejemplo (Pedido o disponibilidad de producto)\nNombre: Ane\nTeléfono: 600111222\n\nQuiero plantones",
            rule.started().data!!.getQueryParameter("text"),
        )
        // Starting another query resets the form, so the name field is empty again.
        rule.scrollTap(hasText("Escribir otra consulta"))
        rule.field("Nombre").assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString("")))
    }

    @Test
    fun storeActionsStartDialerChatMapAndMail() {
        rule.tab("Contacto").performClick()
        // Each store action starts one intent: dial on a tel: URI, a wa.me chat, a geo: map, then
        // ACTION_SENDTO on a mailto: URI.
        rule.scrollTap(hasText("Llamar"))
        rule.started().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+34600000000", it.dataString) }
        rule.scrollTap(hasText("WhatsApp"))
        assertEquals("wa.me", rule.started().data!!.host)
        rule.scrollTap(hasText("Cómo llegar"))
        assertEquals("geo", rule.started().data!!.scheme)
        // Excludes the text field labelled Email, so only the store's Email button matches.
        rule.scrollTap(hasText("Email") and !hasSetTextAction())
        rule.started().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto", it.data!!.scheme) }
    }

    @Test
    fun legalLinksOpenAndCloseTheirDialogs() {
        rule.tab("Contacto").performClick()
        // For every LegalSection, its link opens a dialog showing the body, and Cerrar removes the
        // dialog before the next section is tried.
        LegalSection.entries.forEach { section ->
            rule.scrollTap(hasText(section.title))
            rule.onNodeWithText(section.body).assertIsDisplayed()
            rule.onNodeWithText("Cerrar").performClick()
            rule.onNodeWithText(section.body).assertDoesNotExist()
        }
    }
}
