package eus.agrourduliz.app

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** The user's moves on MainActivity, shared by the job tests. */
fun AppRule.tab(label: String) = onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

fun AppRule.chip(label: String) = onNode(hasText(label) and isSelectable() and !SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

fun AppRule.field(label: String) = onNode(hasSetTextAction() and hasText(label))

fun AppRule.shows(text: String) = onNodeWithText(text).assertExists()

/** Scrolls the screen's list to the node, then taps it. */
fun AppRule.scrollTap(matcher: SemanticsMatcher) {
    onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
    onNode(matcher).performClick()
    waitForIdle()
}

fun AppRule.waitFor(text: String) = waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

fun AppRule.started(): Intent = shadowOf(activity).nextStartedActivity

/** Catálogo, search for the query, "Añadir" times on the one product found. */
fun AppRule.addToOrder(query: String, times: Int) {
    tab("Catálogo").performClick()
    onNode(hasSetTextAction()).performTextReplacement(query)
    repeat(times) { scrollTap(hasText("Añadir")) }
}

/** A phone tall enough that a screen's controls and the snackbar don't cover each other. */
const val TALL_PHONE = "w360dp-h1600dp"
