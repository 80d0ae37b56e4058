/*
 * Holds the contact form's field values together with its submitted flag and latest validation
 * message; the defaults give an empty, unsubmitted form.
 */
package eus.agrourduliz.app.ui

import eus.agrourduliz.app.model.ContactTopic

data class ContactFormState(
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val topic: ContactTopic = ContactTopic.PEDIDO,
    val message: String = "",
    val acceptedPrivacy: Boolean = false,
    val submitted: Boolean = false,
    val validationError: String? = null,
)
