/*
 * Lays out the start screen as one lazy list: a hero block with the shop's name and two main
 * buttons, one card per specialty from AgroRepository, a Bepetclub card, a Km 0 card and the about
 * section. No navigation happens here. The three callbacks only report what was tapped, and the
 * caller maps each to a destination. Specialty and Bepetclub buttons both go through
 * onOpenContactWithCategory: the first passes the specialty's own category, the second passes
 * ProductCategory.BEPETCLUB. AboutKm0Section is a separate internal composable holding the shop's
 * Km 0 text and address.
 */
package eus.agrourduliz.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import eus.agrourduliz.app.R
import eus.agrourduliz.app.data.AgroRepository
import eus.agrourduliz.app.model.ProductCategory
import eus.agrourduliz.app.model.StoreInfo
import eus.agrourduliz.app.ui.components.AgroCard
import eus.agrourduliz.app.ui.components.AgroRemoteImage
import eus.agrourduliz.app.ui.theme.AgrourdulizTheme
import eus.agrourduliz.app.ui.theme.Earth200
import eus.agrourduliz.app.ui.theme.Earth50
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Forest900
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta500

/**
 * Inicio: hero, specialties, the Bepetclub block, the Km 0 card and the about section. A
 * specialty's action hands its category on, null when it has none; the caller decides where that
 * leads.
 */
@Composable
fun HomeScreen(
    onOpenCatalog: () -> Unit,
    onOpenContact: () -> Unit,
    onOpenContactWithCategory: (ProductCategory?) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Earth50),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        item {
            // clip comes before background, so the dark fill and the image drawn inside are both
            // cut to the 22dp rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(Forest900)
            ) {
                // A fixed 160dp height keeps the hero block's top part the same height whatever
                // image loads.
                AgroRemoteImage(
                    imageUrl = StoreInfo.HERO_IMAGE_URL,
                    contentDescription = "Campos de Uribe Kosta",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                )
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(StoreInfo.NAME, color = Color.White, style = MaterialTheme.typography.headlineMedium)
                    Text(StoreInfo.SUBTITLE, color = Earth200, style = MaterialTheme.typography.bodyMedium)
                    // The origin label row comes from HomeScreenSingletons and sits between the
                    // subtitle and the buttons.
                    HomeScreenSingletons.originLabelRow()
                    // The two hero buttons stack at full width: the filled one calls onOpenCatalog
                    // and the outlined one calls onOpenContact, which carries no category.
                    Button(
                        onClick = onOpenCatalog,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Terracotta500),
                        content = HomeScreenSingletons.exploreCatalogButtonContent
                    )
                    OutlinedButton(
                        onClick = onOpenContact,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White),
                        border = BorderStroke(1.dp, Earth200),
                        content = HomeScreenSingletons.visitButtonContent
                    )
                }
            }
        }

        // One card is emitted per specialty, and with no key the items are tracked by position.
        // The button forwards targetCategory as is, so a specialty without a category sends null
        // and the caller decides what that means.
        items(AgroRepository.specialties) { specialty ->
            AgroCard {
                Text(specialty.title, color = Forest900, style = MaterialTheme.typography.titleMedium)
                Text(specialty.description, color = Stone600, style = MaterialTheme.typography.bodySmall)
                Button(
                    onClick = { onOpenContactWithCategory(specialty.targetCategory) },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Forest800)
                ) { Text(specialty.ctaLabel) }
            }
        }

        item {
            AgroCard {
                // Unlike the other images on this screen, this one is passed a bundled drawable,
                // R.drawable.bepetclub_trio, as localImageRes.
                AgroRemoteImage(
                    imageUrl = "",
                    contentDescription = "Snacks naturales Bepetclub",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .clip(RoundedCornerShape(14.dp)),
                    localImageRes = R.drawable.bepetclub_trio
                )
                Text("Bepetclub", color = Forest900, style = MaterialTheme.typography.titleMedium)
                Text(
                    "Snacks horneados y naturales para gatos, perros y caballos, sin cereales ni azúcares añadidos.",
                    color = Stone600,
                    style = MaterialTheme.typography.bodySmall
                )
                // This button uses a fixed category instead of a specialty's, so it always sends
                // ProductCategory.BEPETCLUB to the caller.
                Button(
                    onClick = { onOpenContactWithCategory(ProductCategory.BEPETCLUB) },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Terracotta500),
                    content = HomeScreenSingletons.bepetclubButtonContent
                )
            }
        }

        item {
            // The card's body is the shared kmZeroCard lambda from HomeScreenSingletons; only the
            // shape and the dark container color are set here.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Forest800),
                content = HomeScreenSingletons.kmZeroCard
            )
        }

        // The last item is the shared aboutKm0Item lambda, reused across recompositions like the
        // other singletons.
        item(content = HomeScreenSingletons.aboutKm0Item)
    }
}

/** About the shop and its Km 0 producers. */
@Composable
internal fun AboutKm0Section() {
    // The section stacks an image, a heading, a paragraph that names the shop through
    // StoreInfo.NAME, and the address.
    AgroCard {
        AgroRemoteImage(
            imageUrl = StoreInfo.ABOUT_IMAGE_URL,
            contentDescription = "Productores de Uribe Kosta",
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(14.dp))
        )
        Text("¿Qué es Km 0?", color = Forest900, style = MaterialTheme.typography.titleMedium)
        Text(
            "En ${StoreInfo.NAME} vendemos producto de proximidad: txakoli, miel, quesos y hortalizas de productores de Uribe Kosta, traídos sin intermediarios desde pocos kilómetros.",
            color = Stone600,
            style = MaterialTheme.typography.bodySmall
        )
        // Both address lines come from StoreInfo and are shown as a single text, joined by " · ".
        Text(
            "${StoreInfo.ADDRESS_LINE_1} · ${StoreInfo.ADDRESS_LINE_2}",
            color = Forest800,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Preview
@Composable
fun HomeScreenPreview() {
    // Renders the shared HomeScreenSingletons preview lambda inside AgrourdulizTheme.
    AgrourdulizTheme(content = HomeScreenSingletons.homeScreenPreview)
}
