package eus.agrourduliz.app.ui

import androidx.compose.runtime.Composable

// Holds the shared composable lambda that renders the whole app.
@Suppress("ktlint:standard:function-naming")
internal object AgrourdulizAppSingletons {
    /**
     * One shared instance, so every caller reuses the same lambda.
     */
    val agrourdulizApp: @Composable (() -> Unit) =
        @Composable { AgrourdulizApp() }
}
