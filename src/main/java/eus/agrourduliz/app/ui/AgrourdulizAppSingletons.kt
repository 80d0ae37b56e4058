package eus.agrourduliz.app.ui

import androidx.compose.runtime.Composable

// Holds the shared composable lambda that renders the whole app.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsAgrourdulizAppKt {
    /**
     * One shared instance, so every caller reuses the same lambda.
     */
    val `lambda-1034161866`: @Composable (() -> Unit) =
        @Composable { AgrourdulizApp() }
}
