package eus.agrourduliz.app.ui.theme

import androidx.compose.ui.graphics.Color

// Earthy palette, light to dark by number: forest greens, earth beiges, stone greys and terracotta.
val Earth50 = Color(0xFFFAF6EE)
val Earth100 = Color(0xFFF3ECDD)
val Earth200 = Color(0xFFE6DAC2)
val Earth300 = Color(0xFFD4C3A3)

val Forest100 = Color(0xFFDCEBD9)
val Forest300 = Color(0xFFA3C79D)
val Forest600 = Color(0xFF3F7D46)
val Forest700 = Color(0xFF2F6837)
val Forest800 = Color(0xFF23522B)
val Forest900 = Color(0xFF173A1D)

val Stone500 = Color(0xFF78716C)
val Stone600 = Color(0xFF57534E)
val Stone700 = Color(0xFF44403C)

val Terracotta500 = Color(0xFFC0623B)
val Terracotta600 = Color(0xFFA24E2C)
