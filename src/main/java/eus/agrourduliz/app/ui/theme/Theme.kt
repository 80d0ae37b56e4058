/*
 * Wraps composable content in Material 3's MaterialTheme with one fixed light colour scheme built
 * from the earthy palette. Content under AgrourdulizTheme gets these colours whether or not the
 * system is in dark mode.
 */
package eus.agrourduliz.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Maps palette colours to Material roles, such as forest green for primary and terracotta for
 * secondary; roles not named here keep lightColorScheme's defaults.
 */
private val AgrourdulizColors = lightColorScheme(
    primary = Forest800,
    onPrimary = Color.White,
    primaryContainer = Forest100,
    onPrimaryContainer = Forest900,
    secondary = Terracotta500,
    onSecondary = Color.White,
    background = Earth50,
    onBackground = Forest900,
    surface = Color.White,
    onSurface = Forest900,
    surfaceVariant = Earth100,
    onSurfaceVariant = Stone600,
    outline = Earth300
)

@Composable
fun AgrourdulizTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AgrourdulizColors, content = content)
}
