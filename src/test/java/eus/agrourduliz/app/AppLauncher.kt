package eus.agrourduliz.app

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here: Robolectric hosts MainActivity as Android would. Taps the texts given in
 * -Dlaunch.click (comma separated), prints every window's texts and writes a screenshot to
 * -Dlaunch.png. Asserts nothing, and surefire's default includes skip it:
 *   mvn -q test -Dtest=AppLauncher -Dlaunch.click=Catálogo -Dagrourduliz.web=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = TALL_PHONE)
class AppLauncher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // let the start-up update check (Dispatchers.IO) answer before tapping
        repeat(System.getProperty("launch.waitMs", "1500").toInt() / 100) { Thread.sleep(100); rule.waitForIdle() }
        System.getProperty("launch.click").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            rule.onNodeWithText(it).performClick()
            rule.waitForIdle()
        }
        val roots = rule.onAllNodes(isRoot())
        for (i in 0 until roots.fetchSemanticsNodes().size) println("SCREEN window $i: " + roots[i].visibleTexts().joinToString(" | "))
        rule.runOnUiThread { captureScreen().savePng(System.getProperty("launch.png", "target/screenshots/launch.png")) }
    }
}
