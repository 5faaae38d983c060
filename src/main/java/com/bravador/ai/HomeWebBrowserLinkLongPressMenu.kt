/*
 * Shows a centred floating menu of link actions on top of a full-screen layer, and a tap anywhere
 * outside the menu calls onDismiss. Both the layer and the menu surface are clickable with no
 * indication. The surface's empty click handler takes taps on the menu's padding, so those taps
 * never reach the layer's dismiss handler. Each row hands its tap straight to its own callback, so
 * the caller decides whether the menu closes after the action.
 */
package com.bravador.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.dialog.FloatingMenuDivider
import app.ui.dialog.FloatingMenuItem
import app.ui.dialog.FloatingMenuSurface
import com.bravador.ai.ui.BravadorFloatingMenuIconKind

@Composable
internal fun HomeWebBrowserLinkLongPressMenu(onDismiss: () -> Unit, onOpenInBackground: () -> Unit, onOpenInNewTab: () -> Unit, onCopy: () -> Unit) {
    // The layer gets a remembered interaction source and a null indication, so a dismissing tap
    // shows no ripple.
    Box(
        Modifier.fillMaxSize().clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onDismiss
        ), contentAlignment = Alignment.Center
    ) {
        // The menu is a fixed 244dp wide, whatever the screen width.
        FloatingMenuSurface(
            modifier = Modifier.width(244.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {}
        ) {
            // The rows top to bottom (LinkMenuContent's kind 0 draws them here): open in the background, open in a new
            // tab, copy the link, a divider between each two. None of them calls onDismiss here.
            FloatingMenuItem("后台打开", BravadorFloatingMenuIconKind.BackgroundTab, onOpenInBackground)
            FloatingMenuDivider()
            FloatingMenuItem("新标签页打开", BravadorFloatingMenuIconKind.NewTab, onOpenInNewTab)
            FloatingMenuDivider()
            FloatingMenuItem("复制链接", BravadorFloatingMenuIconKind.Copy, onCopy)
        }
    }
}
