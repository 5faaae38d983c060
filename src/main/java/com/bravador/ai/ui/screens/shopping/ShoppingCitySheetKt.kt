/*
 * Shows the given content in a full-width dialog that does not fit system windows. Both dismiss
 * requests and the dialog body go through onClose.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun ShoppingCitySheet(
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
        content = { ShoppingLambda(0, onClose, content)() },
    )
}
