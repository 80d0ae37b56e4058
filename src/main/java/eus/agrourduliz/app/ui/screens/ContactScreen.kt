/*
 * Draws the shop's contact page as one scrolling column: a header banner, a card with the shop's
 * address, hours and contact buttons, an inquiry form, and a list of legal links. The screen holds
 * no form data of its own. Every field value comes from the ContactFormState passed in, and every
 * edit, submit, reset or outside action goes back out through a callback. The form card shows
 * either the input fields or a confirmation panel, chosen by formState.submitted. The confirmation
 * panel's WhatsApp button builds a message from the same state fields.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Gavel
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import eus.agrourduliz.app.model.ContactTopic
import eus.agrourduliz.app.model.LegalSection
import eus.agrourduliz.app.ui.ContactFormState
import eus.agrourduliz.app.ui.theme.AgrourdulizTheme
import eus.agrourduliz.app.ui.theme.Earth100
import eus.agrourduliz.app.ui.theme.Earth200
import eus.agrourduliz.app.ui.theme.Earth300
import eus.agrourduliz.app.ui.theme.Earth50
import eus.agrourduliz.app.ui.theme.Forest100
import eus.agrourduliz.app.ui.theme.Forest300
import eus.agrourduliz.app.ui.theme.Forest600
import eus.agrourduliz.app.ui.theme.Forest700
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Forest900
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta500
import eus.agrourduliz.app.ui.theme.Terracotta600

/**
 * Entry point for the screen. Its only job beyond layout is to adapt two callbacks. The generic
 * onWhatsAppStore(String) becomes a fixed greeting for the store card, and a message built from
 * the form for the confirmation panel. All other callbacks pass straight through to the child
 * cards unchanged.
 */
@Composable
fun ContactScreen(
    formState: ContactFormState,
    onNameChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onTopicChange: (ContactTopic) -> Unit,
    onMessageChange: (String) -> Unit,
    onPrivacyChange: (Boolean) -> Unit,
    onSubmitForm: () -> Unit,
    onResetForm: () -> Unit,
    onOpenMap: () -> Unit,
    onCallStore: () -> Unit,
    onEmailStore: () -> Unit,
    onWhatsAppStore: (String) -> Unit,
    onOpenLegal: (LegalSection) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each card is its own lazy item. Spacing is spacedBy 18dp between items plus 16dp content
    // padding. After the legal card the list adds 18dp spacing, the 28dp spacer and 16dp padding,
    // which is 62dp of empty space at the bottom.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Earth50),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        item {
            // Fixed 180dp banner filled with the theme's primary colour. The title is centred
            // inside it in white.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(22.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Punto de Contacto",
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium
                )
            }
        }

        item {
            // The store card's WhatsApp button takes no argument, so this wraps the String
            // callback with a preset greeting text. That text is used for every tap from the store
            // card.
            StoreInfoCard(
                onOpenMap = onOpenMap,
                onCallStore = onCallStore,
                onEmailStore = onEmailStore,
                onWhatsAppStore = { onWhatsAppStore("Hola Huerta Ejemplo, me gustaría hacer una consulta.") }
            )
        }

        item {
            // The send lambda below reads formState from the current composition, so it captures
            // the values the form held when the screen last recomposed. It does not read them at
            // some later time.
            ContactFormCard(
                formState = formState,
                onNameChange = onNameChange,
                onPhoneChange = onPhoneChange,
                onEmailChange = onEmailChange,
                onTopicChange = onTopicChange,
                onMessageChange = onMessageChange,
                onPrivacyChange = onPrivacyChange,
                onSubmitForm = onSubmitForm,
                onResetForm = onResetForm,
                onSendSubmittedViaWhatsApp = {
                    // The email line is only added when one was entered
                    val message = buildString {
                        // Example: topic label T, name N, phone P, blank email, message M. The
                        // result is "Consulta Huerta Ejemplo (T)\nNombre: N\nTeléfono: P\n\nM".
                        // The name and phone lines are always written, even when empty.
                        append("Consulta Huerta Ejemplo (${formState.topic.label})\n")
                        append("Nombre: ${formState.name}\n")
                        append("Teléfono: ${formState.phone}\n")
                        if (formState.email.isNotBlank()) {
                            append("Email: ${formState.email}\n")
                        }
                        // The line before this already ends in a newline, so this adds an empty
                        // line that separates the header lines from the free-text body.
                        append("\n")
                        append(formState.message)
                    }
                    onWhatsAppStore(message)
                }
            )
        }

        item {
            // Gets one button per LegalSection entry, and each button reports which section was
            // tapped.
            LegalLinksCard(onOpenLegal = onOpenLegal)
        }

        // Extra space after the last card so the legal links do not end flush with the bottom of
        // the list.
        item { Spacer(modifier = Modifier.height(28.dp)) }
    }
}

/**
 * Stateless card. The contact details are fixed strings here, not parameters. Each of the four
 * buttons forwards straight to its callback with no checks.
 */
@Composable
private fun StoreInfoCard(
    onOpenMap: () -> Unit,
    onCallStore: () -> Unit,
    onEmailStore: () -> Unit,
    onWhatsAppStore: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Earth200)
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Every InfoRow draws one line of text per list entry, under its title.
            InfoRow(
                icon = Icons.Rounded.LocationOn,
                title = "Dirección",
                lines = listOf("Calle Ejemplo 1", "00000 Villa Ejemplo (Provincia Ejemplo)")
            )
            InfoRow(
                icon = Icons.Rounded.Schedule,
                title = "Horario Comercial",
                lines = listOf(
                    "Lunes a Viernes: 09:00 – 13:30 y 16:30 – 20:00",
                    "Sábados: 09:00 – 13:30",
                    "Domingos y festivos cerrado"
                )
            )
            InfoRow(
                icon = Icons.Rounded.Phone,
                title = "Teléfono y Correo",
                lines = listOf("Tel / WhatsApp: 600 00 00 00", "Email: info@huerta-ejemplo.example")
            )

            HorizontalDivider(color = Earth100)

            // Both buttons in each row use weight(1f), so they split the row width evenly no
            // matter how long their labels are.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = onCallStore,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Forest800)
                ) { Text("Llamar") }
                Button(
                    onClick = onWhatsAppStore,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Terracotta500)
                ) { Text("WhatsApp") }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                OutlinedButton(
                    onClick = onOpenMap,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Forest800),
                    border = BorderStroke(1.dp, Earth300)
                ) { Text("Cómo llegar") }
                OutlinedButton(
                    onClick = onEmailStore,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Forest800),
                    border = BorderStroke(1.dp, Earth300)
                ) { Text("Email") }
            }
        }
    }
}

/**
 * One icon tile plus a title and a stack of lines. An empty list shows only the title. The icon
 * has a null contentDescription, so accessibility services read only the texts.
 */
@Composable
private fun InfoRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    title: String,
    lines: List<String>
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The 40dp rounded tile holds a 20dp icon, centred, which leaves a 10dp margin on each
        // side.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Forest800),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }
        // Each line is a separate Text with 2dp between them. Long lines wrap inside the column
        // instead of being cut off.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = Forest900, style = MaterialTheme.typography.titleSmall)
            lines.forEach {
                Text(it, color = Stone600, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * The opt-in is needed for ExposedDropdownMenuBox and its related APIs. The card shows either the
 * confirmation panel or the editable fields, never both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactFormCard(
    formState: ContactFormState,
    onNameChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onTopicChange: (ContactTopic) -> Unit,
    onMessageChange: (String) -> Unit,
    onPrivacyChange: (Boolean) -> Unit,
    onSubmitForm: () -> Unit,
    onResetForm: () -> Unit,
    onSendSubmittedViaWhatsApp: () -> Unit
) {
    // The only state this screen owns. It uses plain remember, so it survives recomposition but
    // not leaving the composition or a configuration change. It is kept at card level, so
    // switching between the submitted and edit views does not reset it.
    var topicMenuExpanded by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Earth200)
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Envíanos tu consulta", color = Forest900, style = MaterialTheme.typography.headlineSmall)
            Text(
                text = "¿Necesitas asesoramiento sobre un cultivo, reservar plantón o pedir presupuesto? Te respondemos en el día.",
                color = Stone600,
                style = MaterialTheme.typography.bodySmall
            )

            // When submitted is true, none of the inputs are drawn. The user can only send the
            // prepared message or start over.
            if (formState.submitted) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = Forest100,
                    border = BorderStroke(1.dp, Forest300)
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Rounded.CheckCircle, contentDescription = null, tint = Forest700)
                            Text("¡Consulta preparada correctamente!", color = Forest900, style = MaterialTheme.typography.titleMedium)
                        }
                        Text(
                            text = "Eskerrik asko por contactar con Huerta Ejemplo. Puedes enviarla ahora directamente por WhatsApp o escribir otra consulta.",
                            color = Forest800,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // Sends the text built in ContactScreen from formState. It depends on
                        // name, phone, email, topic and message still holding the submitted values
                        // while this panel is shown.
                        Button(
                            onClick = onSendSubmittedViaWhatsApp,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Forest800)
                        ) { Text("Enviar por WhatsApp") }
                        // Calls onResetForm. This panel has no other way back to the input fields.
                        TextButton(onClick = onResetForm) { Text("Escribir otra consulta") }
                    }
                }
            } else {
                // Built once per composition of the edit view and shared by all five text fields,
                // so they look the same.
                val fieldColors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Earth50,
                    unfocusedContainerColor = Earth50,
                    focusedBorderColor = Forest600,
                    unfocusedBorderColor = Earth300
                )

                OutlinedTextField(
                    value = formState.name,
                    onValueChange = onNameChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nombre") },
                    placeholder = { Text("Tu nombre") },
                    shape = RoundedCornerShape(12.dp),
                    colors = fieldColors,
                    singleLine = true
                )
                // KeyboardType only picks the soft keyboard layout. Any text, pasted or typed,
                // still reaches onPhoneChange unfiltered.
                OutlinedTextField(
                    value = formState.phone,
                    onValueChange = onPhoneChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Teléfono") },
                    placeholder = { Text("Tu teléfono") },
                    shape = RoundedCornerShape(12.dp),
                    colors = fieldColors,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true
                )
                OutlinedTextField(
                    value = formState.email,
                    onValueChange = onEmailChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Email") },
                    placeholder = { Text("Tu email") },
                    shape = RoundedCornerShape(12.dp),
                    colors = fieldColors,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true
                )

                // onExpandedChange ignores the value it is given and flips the local flag. Each
                // tap on the anchor opens or closes the menu.
                ExposedDropdownMenuBox(
                    expanded = topicMenuExpanded,
                    onExpandedChange = { topicMenuExpanded = !topicMenuExpanded }
                ) {
                    // Read-only with an empty onValueChange, so the shown topic can change only
                    // through a menu item. The PrimaryNotEditable anchor makes a tap on the field
                    // open the menu instead of a keyboard.
                    OutlinedTextField(
                        value = formState.topic.label,
                        onValueChange = {},
                        modifier = Modifier
                            .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                            .fillMaxWidth(),
                        readOnly = true,
                        label = { Text("Tema") },
                        shape = RoundedCornerShape(12.dp),
                        colors = fieldColors,
                        trailingIcon = {
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = topicMenuExpanded)
                        }
                    )
                    ExposedDropdownMenu(
                        expanded = topicMenuExpanded,
                        onDismissRequest = { topicMenuExpanded = false }
                    ) {
                        // Menu items follow ContactTopic's declaration order. Picking one reports
                        // it and closes the menu. Dismissing the menu any other way only closes
                        // it.
                        ContactTopic.entries.forEach { topic ->
                            DropdownMenuItem(
                                text = { Text(topic.label) },
                                onClick = {
                                    onTopicChange(topic)
                                    topicMenuExpanded = false
                                }
                            )
                        }
                    }
                }

                // Not single-line, and minLines 4 keeps it at least four lines tall. It grows as
                // the text gets longer.
                OutlinedTextField(
                    value = formState.message,
                    onValueChange = onMessageChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Mensaje") },
                    placeholder = { Text("Cuéntanos qué necesitas") },
                    shape = RoundedCornerShape(12.dp),
                    colors = fieldColors,
                    minLines = 4
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the checkbox toggles consent. The text next to it is not clickable.
                    Checkbox(
                        checked = formState.acceptedPrivacy,
                        onCheckedChange = onPrivacyChange,
                        colors = CheckboxDefaults.colors(checkedColor = Forest700)
                    )
                    Text(
                        text = "He leído y acepto la política de privacidad para gestionar mi consulta.",
                        color = Stone600,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // The screen does no validation itself. It shows whatever message the state
                // carries, and nothing at all when the message is null.
                formState.validationError?.let {
                    Text(it, color = Terracotta600, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
                }

                // Always enabled. Whether a submission is accepted is decided by whoever handles
                // onSubmitForm, not by this button.
                Button(
                    onClick = onSubmitForm,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Forest800)
                ) {
                    Text("Enviar consulta")
                }
            }
        }
    }
}

/**
 * Stateless card. The header and buttons are drawn from LegalSection, so adding an entry adds a
 * button with no change here.
 */
@Composable
private fun LegalLinksCard(onOpenLegal: (LegalSection) -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Earth200)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                modifier = Modifier.padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Rounded.Gavel, contentDescription = null, tint = Forest800, modifier = Modifier.size(18.dp))
                Text("Información Legal y Registro", color = Forest900, style = MaterialTheme.typography.titleSmall)
            }

            // One full-width TextButton per entry, in declaration order. The small padding keeps
            // the list compact.
            LegalSection.entries.forEach { section ->
                TextButton(
                    onClick = { onOpenLegal(section) },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 2.dp)
                ) {
                    // The inner Text fills the button's width so the title lines up on the left
                    // instead of being centred by the button.
                    Text(
                        text = section.title,
                        modifier = Modifier.fillMaxWidth(),
                        color = Forest700,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun ContactScreenPreview() {
    AgrourdulizTheme {}
}
