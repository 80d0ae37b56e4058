/*
 * Keeps the app's screen state in one immutable AgroUiState inside a StateFlow, and changes it
 * only through small event methods that each replace the state with an updated copy. The tab and
 * catalog methods change navigation and filter fields. The order methods keep a list with one
 * OrderItem per product id. The contact methods edit the nested ContactFormState.
 * transferOrderToContactForm and submitContactForm first read the current value, then write, and
 * their Boolean results report whether the step went ahead.
 */
package eus.agrourduliz.app.ui

import androidx.lifecycle.ViewModel
import eus.agrourduliz.app.model.ContactTopic
import eus.agrourduliz.app.model.LegalSection
import eus.agrourduliz.app.model.OrderItem
import eus.agrourduliz.app.model.Product
import eus.agrourduliz.app.model.ProductCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AgrourdulizViewModel : ViewModel() {
    /**
     * Kept private so observers get only the read-only uiState, and every change has to go through
     * this class's methods.
     */
    private val _uiState = MutableStateFlow(AgroUiState())
    val uiState: StateFlow<AgroUiState> = _uiState.asStateFlow()

    fun selectTab(tab: AgroTab) {
        _uiState.update { current -> current.copy(currentTab = tab) }
    }

    fun selectCategory(category: ProductCategory) {
        _uiState.update { current -> current.copy(selectedCategory = category) }
    }

    /**
     * Sets the tab and the category in one update, so observers never see the catalog tab paired
     * with the previous category.
     */
    fun openCatalogWithCategory(category: ProductCategory) {
        _uiState.update { current ->
            current.copy(
                currentTab = AgroTab.CATALOG,
                selectedCategory = category,
            )
        }
    }

    fun updateSearchQuery(query: String) {
        _uiState.update { current -> current.copy(searchQuery = query) }
    }

    /**
     * Both filters go back to their defaults together: the ALL category and an empty query.
     */
    fun clearCatalogFilters() {
        _uiState.update { current ->
            current.copy(
                selectedCategory = ProductCategory.ALL,
                searchQuery = "",
            )
        }
    }

    fun addProductToOrder(product: Product) {
        _uiState.update { current ->
            val existingItem = current.orderItems.find { it.product.id == product.id }
            val updatedOrderItems =
                if (existingItem != null) {
                    current.orderItems.map { item ->
                        if (item.product.id == product.id) {
                            item.copy(quantity = item.quantity + 1)
                        } else {
                            item
                        }
                    }
                } else {
                    // A product not yet in the order is appended, so lines keep the order of first
                    // addition; for example, adding A, B, A gives [A×2, B×1].
                    current.orderItems + OrderItem(product = product, quantity = 1)
                }
            current.copy(orderItems = updatedOrderItems)
        }
    }

    /**
     * delta may be negative, and a line whose quantity would reach zero or less is dropped:
     * quantity 1 with delta -1 gives 0, so the line is removed, while quantity 2 gives 1. An id
     * that is not in the list leaves the order unchanged.
     */
    fun updateOrderQuantity(
        productId: Int,
        delta: Int,
    ) {
        _uiState.update { current ->
            val updatedList =
                current.orderItems.mapNotNull { item ->
                    if (item.product.id == productId) {
                        val newQuantity = item.quantity + delta
                        if (newQuantity > 0) {
                            item.copy(quantity = newQuantity)
                        } else {
                            null
                        }
                    } else {
                        item
                    }
                }
            current.copy(orderItems = updatedList)
        }
    }

    fun clearOrder() {
        _uiState.update { current -> current.copy(orderItems = emptyList()) }
    }

    /**
     * When formattedOrderSummary is blank, nothing changes and the method returns false. Otherwise
     * it switches to the contact tab, sets the topic to PEDIDO, replaces the message with the
     * summary, and clears submitted and validationError. Name, phone and email are kept.
     */
    fun transferOrderToContactForm(): Boolean {
        // The summary is built from the state as it stands when the call starts, before the update
        // below.
        val orderSummary = _uiState.value.formattedOrderSummary()
        if (orderSummary.isBlank()) {
            return false
        }
        _uiState.update { current ->
            current.copy(
                currentTab = AgroTab.CONTACT,
                contactForm =
                    current.contactForm.copy(
                        topic = ContactTopic.PEDIDO,
                        message = orderSummary,
                        submitted = false,
                        validationError = null,
                    ),
            )
        }
        return true
    }

    fun updateContactName(value: String) {
        _uiState.update { current ->
            current.copy(contactForm = current.contactForm.copy(name = value))
        }
    }

    fun updateContactPhone(value: String) {
        _uiState.update { current ->
            current.copy(contactForm = current.contactForm.copy(phone = value))
        }
    }

    fun updateContactEmail(value: String) {
        _uiState.update { current ->
            current.copy(contactForm = current.contactForm.copy(email = value))
        }
    }

    fun updateContactTopic(topic: ContactTopic) {
        _uiState.update { current ->
            current.copy(contactForm = current.contactForm.copy(topic = topic))
        }
    }

    fun updateContactMessage(value: String) {
        _uiState.update { current ->
            current.copy(contactForm = current.contactForm.copy(message = value))
        }
    }

    fun updateContactPrivacy(accepted: Boolean) {
        _uiState.update { current ->
            current.copy(contactForm = current.contactForm.copy(acceptedPrivacy = accepted))
        }
    }

    /**
     * Name, phone and message must be non-blank and privacy must be accepted; email is not
     * checked. On failure the error text is stored and the method returns false. On success
     * submitted is set and the error cleared.
     */
    fun submitContactForm(): Boolean {
        val form = _uiState.value.contactForm
        val isValid =
            form.name.isNotBlank() &&
                form.phone.isNotBlank() &&
                form.message.isNotBlank() &&
                form.acceptedPrivacy

        if (!isValid) {
            _uiState.update { current ->
                current.copy(
                    contactForm =
                        form.copy(
                            validationError = "Por favor, rellena los campos obligatorios (*) y acepta la privacidad.",
                        ),
                )
            }
            return false
        }

        _uiState.update { current ->
            current.copy(
                contactForm =
                    form.copy(
                        submitted = true,
                        validationError = null,
                    ),
            )
        }
        return true
    }

    /**
     * Replaces the whole form with its defaults, so the topic goes back to PEDIDO and submitted to
     * false.
     */
    fun resetContactForm() {
        _uiState.update { current ->
            current.copy(contactForm = ContactFormState())
        }
    }

    fun openLegalDialog(section: LegalSection) {
        _uiState.update { current -> current.copy(activeLegalSection = section) }
    }

    /**
     * Setting activeLegalSection to null is how this method closes the legal dialog.
     */
    fun closeLegalDialog() {
        _uiState.update { current -> current.copy(activeLegalSection = null) }
    }
}
