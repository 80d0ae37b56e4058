/*
 * Reusable Compose pieces that give the app's screens a shared look: a top bar, a bordered card,
 * an image slot, dialogs and an update banner, all drawn in the theme's earth and forest colours.
 * None of these composables keeps state of its own. Every click or dismissal goes back through a
 * callback, so the calling screen decides what happens and whether a dialog stays shown. Images
 * use a bundled drawable when one is given and otherwise load the URL with Coil, showing a
 * gradient placeholder while loading or on failure. The update dialog and banner read an
 * AppUpdateInfo or a version name that the caller supplies.
 */
package eus.agrourduliz.app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.Eco
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import eus.agrourduliz.app.model.LegalSection
import eus.agrourduliz.app.ui.theme.Earth100
import eus.agrourduliz.app.ui.theme.Earth200
import eus.agrourduliz.app.ui.theme.Earth50
import eus.agrourduliz.app.ui.theme.Forest700
import eus.agrourduliz.app.ui.theme.Forest800
import eus.agrourduliz.app.ui.theme.Forest900
import eus.agrourduliz.app.ui.theme.Stone600
import eus.agrourduliz.app.ui.theme.Terracotta500
import eus.agrourduliz.app.util.AppUpdateInfo

/**
 * Top bar whose title is wrapped in a transparent clickable Surface, so the brand text works as a
 * button with no visible background. The action on the right is a dark pill that shows the current
 * number of order items.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgroTopAppBar(
    orderItemCount: Int,
    onOrderClick: () -> Unit,
    onBrandClick: () -> Unit
) {
    TopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Earth50,
            titleContentColor = Forest900
        ),
        title = {
            Surface(onClick = onBrandClick, color = Color.Transparent) {
                Text(text = "Agrourduliz", style = MaterialTheme.typography.titleMedium)
            }
        },
        actions = {
            Surface(
                onClick = onOrderClick,
                modifier = Modifier.padding(end = 12.dp),
                shape = RoundedCornerShape(12.dp),
                color = Forest800
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Assignment,
                        contentDescription = "Lista de pedido",
                        tint = Color.White,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        "Pedido",
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Clip comes before background so the terracotta fill takes the rounded shape,
                    // and padding comes after so it sits inside the fill. CircleShape on a box
                    // wider than it is tall gives fully rounded ends, so a one-digit count looks
                    // close to a circle and a longer one becomes a pill.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(Terracotta500)
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The count is shown as is, with no cap or hiding. Zero shows "0", and 120
                        // shows "120" with the badge widening to fit.
                        Text(
                            orderItemCount.toString(),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    )
}

/**
 * A white card with the light earth border and a padded column, as the screens' cards are drawn.
 */
@Composable
fun AgroCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Earth200)
    ) {
        // Each child emitted by content is placed 10 dp below the previous one, inside 18 dp of
        // padding, so callers need no spacers or padding of their own.
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) { content() }
    }
}

/**
 * Picks between two image sources with the same Crop scaling and the same caller modifier, so the
 * size and shape set by the caller apply either way. When localImageRes is not null, imageUrl is
 * ignored completely.
 */
@Composable
fun AgroRemoteImage(
    imageUrl: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    fallbackLabel: String = "Agrourduliz",
    @DrawableRes localImageRes: Int? = null
) {
    if (localImageRes != null) {
        Image(
            painter = painterResource(id = localImageRes),
            contentDescription = contentDescription,
            contentScale = ContentScale.Crop,
            modifier = modifier
        )
        // Returning here means no Coil request is started when a bundled drawable is used.
        return
    }

    // SubcomposeAsyncImage takes composable slots for loading and error. Both slots show the same
    // placeholder, so an image that is still loading looks the same as one that failed, for
    // example because of a bad or empty URL.
    SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        contentScale = ContentScale.Crop,
        modifier = modifier,
        loading = {
            AgroImagePlaceholder(label = fallbackLabel)
        },
        error = {
            AgroImagePlaceholder(label = fallbackLabel)
        }
    )
}

@Composable
private fun AgroImagePlaceholder(label: String) {
    // fillMaxSize makes the placeholder take whatever size the caller's modifier gives the image
    // slot. The linear gradient with default offsets runs diagonally from the top-left corner to
    // the bottom-right corner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Forest800, Forest700)
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so it has a null contentDescription. The label below it is
            // the only text a reader of the placeholder gets.
            Icon(
                imageVector = Icons.Rounded.Eco,
                contentDescription = null,
                tint = Earth200.copy(alpha = 0.85f),
                modifier = Modifier.size(28.dp)
            )
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = Earth100
            )
        }
    }
}

/**
 * Back press, a tap outside the dialog and the Cerrar button all call onDismiss. The dialog closes
 * only when the caller stops composing it in response to that call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalInfoDialog(section: LegalSection, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(text = section.title, style = MaterialTheme.typography.headlineSmall)
        },
        text = {
            Text(
                text = section.body,
                style = MaterialTheme.typography.bodyMedium,
                color = Stone600
            )
        },
        confirmButton = {
            Button(
                onClick = onDismiss,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Forest800)
            ) {
                Text("Cerrar")
            }
        },
        containerColor = Color.White,
        titleContentColor = Forest900,
        textContentColor = Stone600
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppUpdateDialog(
    updateInfo: AppUpdateInfo,
    onUpdateClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // A forced update cannot be dismissed
    val onDismissRequest = remember(updateInfo, onDismiss) {
        {
            // When forceUpdate is true, back press and taps outside the dialog do nothing. Because
            // remember is keyed on updateInfo and onDismiss, a new lambda is made only when one of
            // them changes.
            if (!updateInfo.forceUpdate) {
                onDismiss()
            }
        }
    }
    // The confirm button always calls onUpdateClick. Whether the dialog can be left any other way
    // depends on forceUpdate, checked both here and in the dismiss button below.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        icon = {
            Icon(
                imageVector = Icons.Rounded.SystemUpdate,
                contentDescription = null,
                tint = Forest800
            )
        },
        title = {
            Text(
                text = "Nueva versión v${updateInfo.latestVersionName}",
                style = MaterialTheme.typography.headlineSmall
            )
        },
        text = {
            Text(
                text = updateInfo.notes,
                style = MaterialTheme.typography.bodyMedium,
                color = Stone600
            )
        },
        confirmButton = {
            Button(
                onClick = onUpdateClick,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Forest800)
            ) {
                Text("Descargar actualización")
            }
        },
        dismissButton = if (updateInfo.forceUpdate) {
            // Passing null removes the cancel button entirely. Together with the guarded
            // onDismissRequest, a forced update leaves the dialog with no way to close itself, and
            // the download button is the only action.
            null
        } else {
            {
                // This button calls onDismiss without the forceUpdate check, because it only
                // exists when forceUpdate is false.
                TextButton(onClick = onDismiss) {
                    Text("Cancelar")
                }
            }
        },
        containerColor = Color.White,
        titleContentColor = Forest900,
        textContentColor = Stone600
    )
}

/**
 * Full-width strip that offers an update without blocking the screen. The caller's modifier is
 * applied before fillMaxWidth, so any size the caller gives it is still stretched to full width.
 */
@Composable
fun AppUpdateBanner(
    versionName: String,
    onUpdateClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        color = Forest900,
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the icon and text all the width left after the button is measured.
            // A long version name therefore wraps instead of pushing the button off the edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    imageVector = Icons.Rounded.SystemUpdate,
                    contentDescription = null,
                    tint = Earth200,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    "Nueva versión v$versionName disponible",
                    style = MaterialTheme.typography.labelMedium,
                    color = Earth50
                )
            }
            // The button is a clickable Surface sized only by its text and its 12 dp by 4 dp
            // padding, rather than a Material Button with its default minimum size.
            Surface(
                onClick = onUpdateClick,
                color = Terracotta500,
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    "Actualizar",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
            }
        }
    }
}
