/*
 * Shows a marketing popup as a full-window dialog, with its image near the bottom of the screen
 * and a close button beneath it; tapping the image runs the primary action. MarketingPopupDialog
 * only sets up the dialog window and hands all layout to MarketingPopupSheetContent, which reads
 * the image URL and title from the payload's material. Back press and the close button both call
 * the same onDismiss. parseColorOrDefault turns an optional color string into a Compose Color and
 * falls back on any parse failure.
 */
package com.bravador.ai.home.marketing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage

@Composable
 fun MarketingPopupDialog(
    popup: MarketingPopupPayload,
    onDismiss: () -> Unit,
    onPrimaryAction: () -> Unit
) {
    // Taps outside do not close the popup. Turning off the default width and the system-window
    // fitting lets the content span the whole window, including behind the system bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        MarketingPopupSheetContent(
            popup = popup,
            onDismiss = onDismiss,
            onPrimaryAction = onPrimaryAction
        )
    }
}

@Composable
 fun MarketingPopupSheetContent(
    popup: MarketingPopupPayload,
    onDismiss: () -> Unit,
    onPrimaryAction: () -> Unit
) {
    val material = popup.material
    // The status bar padding keeps the content clear of the status bar, since the dialog draws
    // behind the system bars.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Side padding is 12% of the width, but never less than 24dp. For example, 400dp gives
        // 48dp, while 180dp gives 21.6dp, so the 24dp floor applies.
        val horizontalPadding = maxOf(24.dp, maxWidth * 0.12f)
        val bottomPadding = 80.dp

        BoxWithConstraints(
            modifier = Modifier
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding,
                    bottom = bottomPadding
                ),
            contentAlignment = Alignment.BottomStart
        ) {
            // The column fills the space the padding leaves, up to 235dp wide, and is placed at
            // the bottom center 80dp above the edge.
            val contentMaxWidth = 235.dp

            Column(
                modifier = Modifier
                    .widthIn(max = contentMaxWidth)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fit keeps the whole image visible at its aspect ratio, and the title serves as
                // its accessibility description.
                AsyncImage(
                    model = material.imageUrl,
                    contentDescription = material.title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onPrimaryAction)
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The white 36dp button with an 18dp icon stays visible over any image.
                IconButton(
                    onClick = onDismiss,
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = Color.White,
                        contentColor = Color.Black
                    ),
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}

/**
 * runCatching turns any exception from parsing into the fallback. For example, "not-a-color"
 * returns fallback unchanged.
 */
fun parseColorOrDefault(fallback: Color, value: String?): Color {
    return runCatching {
        Color(android.graphics.Color.parseColor(value))
    }.getOrDefault(fallback)
}
