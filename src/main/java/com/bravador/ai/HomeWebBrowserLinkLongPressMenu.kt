package com.bravador.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import menu.FloatingMenuSurface

@Composable
internal fun HomeWebBrowserLinkLongPressMenu(onDismiss: () -> Unit, onCopy: () -> Unit, onOpen: () -> Unit, onShare: () -> Unit) {
    // A full-screen backdrop with no ripple, so a tap anywhere outside the menu dismisses it.
    Box(
        Modifier.fillMaxSize().clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onDismiss
        ), contentAlignment = Alignment.Center
    ) {
        // The empty clickable consumes taps on the menu itself, so they never reach the backdrop's
        // dismiss handler.
        FloatingMenuSurface(
            modifier = Modifier.width(244.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {}
        ) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                // Actions are laid out left to right as copy, open, share. None of them calls
                // onDismiss here.
                listOf("link-copy-sharp" to onCopy, "open_link" to onOpen, "share" to onShare).forEach { (iconName, onSelect) -> LinkMenuActionItem(iconName, onSelect) }
            }
        }
    }
}
