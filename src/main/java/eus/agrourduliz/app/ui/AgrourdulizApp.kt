/*
 * Root composable of the app: it collects the ViewModel's UI state and draws a Scaffold with a top
 * bar, an optional update banner, a bottom navigation bar and the screen for the current tab.
 * Screen callbacks either call ViewModel methods or open Android intents, and showMessage reports
 * the result in a snackbar. Three pieces of state live only in this composition and not in the
 * ViewModel: the checkout-in-progress flag, the update info and whether the update dialog is open.
 * The update check runs once at launch. If it finds an update, the dialog opens first, and the
 * top-bar banner takes over once the dialog is closed. The legal dialog is driven entirely by
 * state.activeLegalSection.
 */
package eus.agrourduliz.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.ContactPhone
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import eus.agrourduliz.app.BuildConfig
import eus.agrourduliz.app.ui.components.AgroTopAppBar
import eus.agrourduliz.app.ui.components.AppUpdateBanner
import eus.agrourduliz.app.ui.components.AppUpdateDialog
import eus.agrourduliz.app.ui.components.LegalInfoDialog
import eus.agrourduliz.app.ui.screens.CatalogScreen
import eus.agrourduliz.app.ui.screens.ContactScreen
import eus.agrourduliz.app.ui.screens.HomeScreen
import eus.agrourduliz.app.ui.screens.OrderListScreen
import eus.agrourduliz.app.ui.theme.AgrourdulizTheme
import eus.agrourduliz.app.ui.theme.Earth50
import eus.agrourduliz.app.ui.theme.Forest100
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta500
import eus.agrourduliz.app.util.AndroidIntents
import eus.agrourduliz.app.util.AppUpdateChecker
import eus.agrourduliz.app.util.AppUpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * By default the ViewModel comes from viewModel(), so it is scoped to the nearest
 * ViewModelStoreOwner and outlives recompositions of this function.
 */
@Composable
fun AgrourdulizApp(
    viewModel: AgrourdulizViewModel = viewModel(),
) {
    // state is a delegated property, so lambdas that read it when they run, such as onCheckout,
    // get the latest emitted value rather than the value from when they were created.
    val state by viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Guards checkout against double submission and tells OrderListScreen to show progress; it is
    // kept with remember, not in the ViewModel.
    var isCheckoutLoading by remember { mutableStateOf(false) }
    // estado para la actualización in-app — null mientras no haya actualización disponible
    var availableUpdate by remember { mutableStateOf<AppUpdateInfo?>(null) }
    // Decides whether the dialog or the banner is shown. The banner only appears while this is
    // false and availableUpdate is set.
    var showUpdateDialog by remember { mutableStateOf(false) }

    // al arrancar, consultar si hay una versión nueva
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this once when the composable enters composition. A null
        // result means no update, so neither the dialog nor the banner is ever shown.
        val info = AppUpdateChecker.checkForUpdate(
            currentVersionCode = BuildConfig.VERSION_CODE,
        )
        if (info != null) {
            availableUpdate = info
            showUpdateDialog = true
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                AgroTopAppBar(
                    orderItemCount = state.totalOrderUnits,
                    onOrderClick = { viewModel.selectTab(AgroTab.ORDER) },
                    onBrandClick = { viewModel.selectTab(AgroTab.HOME) },
                )
                // si hay update y el diálogo está cerrado, ofrecer un banner como recordatorio
                val updateInfo = availableUpdate
                // Shown only while the dialog is closed, so the banner and the dialog never appear
                // at the same time; the banner acts as a reminder after dismissal.
                if (updateInfo != null && !showUpdateDialog) {
                    AppUpdateBanner(
                        versionName = updateInfo.latestVersionName,
                        onUpdateClick = {
                            AndroidIntents.openUrl(context, updateInfo.downloadUrl)
                        },
                    )
                }
            }
        },
        bottomBar = {
            NavigationBar(containerColor = androidx.compose.ui.graphics.Color.White) {
                // The declaration order of AgroTab.entries is the order of the items in the bar.
                AgroTab.entries.forEach { tab ->
                    val selected = state.currentTab == tab
                    // The when is exhaustive, so adding an AgroTab value will not compile until it
                    // gets an icon here and a branch in the content when below.
                    val icon = when (tab) {
                        AgroTab.HOME -> Icons.Rounded.Home
                        AgroTab.CATALOG -> Icons.Rounded.Storefront
                        AgroTab.ORDER -> Icons.Rounded.Assignment
                        AgroTab.CONTACT -> Icons.Rounded.ContactPhone
                    }

                    NavigationBarItem(
                        selected = selected,
                        onClick = { viewModel.selectTab(tab) },
                        icon = {
                            if (tab == AgroTab.ORDER && state.totalOrderUnits > 0) {
                                BadgedBox(
                                    badge = {
                                        Badge(containerColor = Terracotta500) {
                                            Text(text = state.totalOrderUnits.toString(), color = androidx.compose.ui.graphics.Color.White)
                                        }
                                    },
                                ) {
                                    Icon(imageVector = icon, contentDescription = tab.label)
                                }
                            } else {
                                Icon(imageVector = icon, contentDescription = tab.label)
                            }
                        },
                        label = { Text(tab.label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Forest800,
                            selectedTextColor = Forest800,
                            indicatorColor = Forest100,
                            unselectedIconColor = Stone600,
                            unselectedTextColor = Stone600,
                        ),
                    )
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Earth50,
    ) { innerPadding ->
        when (state.currentTab) {
            // In onOpenContactWithCategory, a non-null category opens the catalog filtered by that
            // category; only a null category goes to the contact tab.
            AgroTab.HOME -> HomeScreen(
                onOpenCatalog = { viewModel.selectTab(AgroTab.CATALOG) },
                onOpenContact = { viewModel.selectTab(AgroTab.CONTACT) },
                onOpenContactWithCategory = { category ->
                    if (category != null) {
                        viewModel.openCatalogWithCategory(category)
                    } else {
                        viewModel.selectTab(AgroTab.CONTACT)
                    }
                },
                modifier = Modifier.padding(innerPadding),
            )

            // filteredProducts already reflects selectedCategory and searchQuery from state, so
            // the screen only shows the list and reports changes back.
            AgroTab.CATALOG -> CatalogScreen(
                products = state.filteredProducts,
                selectedCategory = state.selectedCategory,
                searchQuery = state.searchQuery,
                quantityFor = { productId -> state.quantityOf(productId) },
                onCategorySelected = viewModel::selectCategory,
                onSearchQueryChanged = viewModel::updateSearchQuery,
                onClearFilters = viewModel::clearCatalogFilters,
                onAddToOrder = { product ->
                    viewModel.addProductToOrder(product)
                    scope.showMessage(snackbarHostState, "Añadido: ${product.name}")
                },
                onViewOrder = { viewModel.selectTab(AgroTab.ORDER) },
                modifier = Modifier.padding(innerPadding),
            )

            AgroTab.ORDER -> OrderListScreen(
                orderItems = state.orderItems,
                estimatedTotal = state.estimatedOrderTotal,
                isCheckoutLoading = isCheckoutLoading,
                onQuantityChanged = viewModel::updateOrderQuantity,
                onClearOrder = {
                    viewModel.clearOrder()
                    scope.showMessage(snackbarHostState, "Lista de pedido vaciada")
                },
                onCheckout = {
                    if (!isCheckoutLoading && state.orderItems.isNotEmpty()) {
                        // The flag is set synchronously, before the coroutine starts, so a second
                        // tap in the same frame already sees true and is ignored.
                        isCheckoutLoading = true
                        scope.launch {
                            try {
                                // The whole current state is passed to submitCheckout. Success
                                // only shows the returned message, while Fallback also opens
                                // result.githubIssueUrl in the browser.
                                when (val result = CheckoutService.submitCheckout(state)) {
                                    is CheckoutResult.Success -> {
                                        scope.showMessage(snackbarHostState, result.message)
                                    }
                                    is CheckoutResult.Fallback -> {
                                        // Abrir el formulario de respaldo en el navegador
                                        AndroidIntents.openUrl(context, result.githubIssueUrl)
                                        scope.showMessage(
                                            snackbarHostState,
                                            "No se pudo enviar en 1º instante. Se abrirá formulario de respaldo.",
                                        )
                                    }
                                }
                            } finally {
                                // The flag is reset in finally, so the button becomes usable again
                                // even if submitCheckout throws or the coroutine is cancelled.
                                isCheckoutLoading = false
                            }
                        }
                    }
                },
                onOpenWhatsApp = {
                    val summary = state.formattedOrderSummary()
                    if (summary.isNotBlank()) {
                        // A blank summary means there is nothing to send, so no intent is opened.
                        AndroidIntents.openWhatsAppOrShare(context, summary)
                    }
                },
                onCopyOrder = {
                    val summary = state.formattedOrderSummary()
                    if (summary.isNotBlank()) {
                        val copied = AndroidIntents.copyToClipboard(
                            context = context,
                            label = "Pedido Agrourduliz",
                            text = summary,
                        )
                        // The confirmation appears only when copyToClipboard reports success; on
                        // failure nothing is shown.
                        if (copied) {
                            scope.showMessage(snackbarHostState, "Lista copiada. ¡Ya puedes pegarla en WhatsApp!")
                        }
                    }
                },
                onSendOrderToContactForm = {
                    val loaded = viewModel.transferOrderToContactForm()
                    if (loaded) {
                        // The message depends on the Boolean from transferOrderToContactForm; when
                        // it returns false the tap gives no feedback here.
                        scope.showMessage(snackbarHostState, "Lista añadida al formulario. Completa tus datos para enviar.")
                    }
                },
                onBackToCatalog = { viewModel.selectTab(AgroTab.CATALOG) },
                modifier = Modifier.padding(innerPadding),
            )

            AgroTab.CONTACT -> ContactScreen(
                formState = state.contactForm,
                onNameChange = viewModel::updateContactName,
                onPhoneChange = viewModel::updateContactPhone,
                onEmailChange = viewModel::updateContactEmail,
                onTopicChange = viewModel::updateContactTopic,
                onMessageChange = viewModel::updateContactMessage,
                onPrivacyChange = viewModel::updateContactPrivacy,
                onSubmitForm = {
                    if (viewModel.submitContactForm()) {
                        // submitContactForm returns whether the form was accepted, and only true
                        // shows the success snackbar.
                        scope.showMessage(snackbarHostState, "¡Consulta preparada con éxito!")
                    }
                },
                onResetForm = viewModel::resetContactForm,
                onOpenMap = { AndroidIntents.openMap(context) },
                onCallStore = { AndroidIntents.openDialer(context) },
                onEmailStore = { AndroidIntents.openEmail(context) },
                onWhatsAppStore = { message -> AndroidIntents.openWhatsAppOrShare(context, message) },
                onOpenLegal = viewModel::openLegalDialog,
                modifier = Modifier.padding(innerPadding),
            )
        }
    }

    // The legal dialog stays composed while activeLegalSection is non-null, and dismissing it
    // calls closeLegalDialog.
    state.activeLegalSection?.let { section ->
        LegalInfoDialog(
            section = section,
            onDismiss = viewModel::closeLegalDialog,
        )
    }

    // diálogo de update — aparece al arrancar si hay nueva versión y el usuario no lo cerró
    if (showUpdateDialog) {
        // availableUpdate is a delegated var, so it is copied into a local val for the null check
        // to smart-cast it.
        val updateInfo = availableUpdate
        if (updateInfo != null) {
            AppUpdateDialog(
                updateInfo = updateInfo,
                onUpdateClick = {
                    AndroidIntents.openUrl(context, updateInfo.downloadUrl)
                    if (!updateInfo.forceUpdate) showUpdateDialog = false
                },
                onDismiss = { showUpdateDialog = false },
            )
        }
    }
}

/**
 * Dismissing the current snackbar first makes a new message replace the one on screen instead of
 * waiting in the queue. For example, two quick adds show only the second name. showSnackbar
 * suspends until the snackbar is gone, so each message runs in its own launched coroutine and
 * callers are not blocked.
 */
private fun CoroutineScope.showMessage(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    launch {
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(message)
    }
}

/**
 * The preview wraps the real composable in the app theme, with the default ViewModel.
 */
@Preview(showBackground = true)
@Composable
fun AgrourdulizAppPreview() {
    AgrourdulizTheme {
        AgrourdulizApp()
    }
}
