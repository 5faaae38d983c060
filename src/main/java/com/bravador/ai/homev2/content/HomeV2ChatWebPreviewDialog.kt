/*
 * Shows web preview content in one of two ways. In fullscreen mode it fills the available space
 * inline. Otherwise it appears inside a Dialog that calls onDismiss on a dismiss request.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
internal fun HomeV2ChatWebPreviewDialog(
    onDismiss: () -> Unit,
    shouldUseFullscreen: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    if (shouldUseFullscreen) {
        Box(modifier = Modifier.fillMaxSize()) {
            content()
        }
        // Returning here keeps fullscreen content out of the Dialog.
        return
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        Box {
            content()
        }
    }
}
