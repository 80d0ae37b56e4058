/*
 * Exercises AgrourdulizViewModel's order and contact-form actions through its public methods,
 * reading uiState.value after each call. JUnit builds a new instance for each test, so each test
 * gets its own view model.
 */
package eus.agrourduliz.app.ui

import eus.agrourduliz.app.data.AgroRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AgrourdulizViewModelTest {
    private val viewModel = AgrourdulizViewModel()
    private val state get() = viewModel.uiState.value

    @Test
    fun addingRaisesQuantityAndDeltaToZeroRemovesTheLine() {
        // Takes the first two catalogue products.
        val (first, second) = AgroRepository.products
        viewModel.addProductToOrder(first)
        viewModel.addProductToOrder(second)
        viewModel.addProductToOrder(first)
        // Adding a product already in the order raises its line in place, and the lines keep the
        // order they were first added in.
        assertEquals(listOf(1 to 2, 2 to 1), state.orderItems.map { it.product.id to it.quantity })
        // A delta of −2 takes quantity 2 to 0, which removes the line; an id not in the order (99)
        // changes nothing.
        viewModel.updateOrderQuantity(1, -2)
        viewModel.updateOrderQuantity(99, 1)
        assertEquals(listOf(2 to 1), state.orderItems.map { it.product.id to it.quantity })
    }

    @Test
    fun transferWithAnEmptyOrderChangesNothing() {
        val before = state
        // With no lines, the transfer returns false and leaves the state equal to before.
        assertFalse(viewModel.transferOrderToContactForm())
        assertEquals(before, state)
    }

    @Test
    fun submitNeedsNamePhoneMessageAndPrivacy() {
        viewModel.updateContactName("Ane")
        viewModel.updateContactPhone("600111222")
        // A message of only spaces counts as missing, so submit fails even with name, phone and
        // privacy set.
        viewModel.updateContactMessage("   ")
        viewModel.updateContactPrivacy(true)
        assertFalse(viewModel.submitContactForm())
        assertEquals("Por favor, rellena los campos obligatorios (*) y acepta la privacidad.", state.contactForm.validationError)
        assertFalse(state.contactForm.submitted)
        viewModel.updateContactMessage("Quiero plantones")
        // Once the message has text, submit succeeds, clears the error and marks the form
        // submitted.
        assertTrue(viewModel.submitContactForm())
        assertNull(state.contactForm.validationError)
        assertTrue(state.contactForm.submitted)
    }
}
