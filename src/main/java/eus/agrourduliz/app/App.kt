package eus.agrourduliz.app

import androidx.compose.runtime.Composable
import eus.agrourduliz.app.ui.AgrourdulizAppSingletons
import eus.agrourduliz.app.ui.theme.AgrourdulizTheme

/** The app's root, as MainActivity shows it: the whole app inside its theme. */
@Composable
fun App() {
    AgrourdulizTheme(content = AgrourdulizAppSingletons.agrourdulizApp)
}
