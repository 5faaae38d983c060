/*
 * Shows a small information card with a title, a message and one right-aligned button.
 * WalletInfoDialog wraps the content in a Dialog that turns off the platform default width, so the
 * card's own width rule applies. The content composable can also be placed directly, with the
 * caller's modifier.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun WalletInfoDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    onConfirm: (() -> Unit)? = null,
    confirmLabel: String = "知道了",
) {
    // A back press or outside tap calls onDismiss, never onConfirm.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // A plain Modifier is passed, so only the card's own size rules apply.
        WalletInfoDialogContent(title, message, onDismiss, Modifier, onConfirm, confirmLabel)
    }
}

/**
 * This has no default arguments, so direct callers must pass modifier, onConfirm and confirmLabel.
 */
@Composable
fun WalletInfoDialogContent(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier,
    onConfirm: (() -> Unit)?,
    confirmLabel: String,
) {
    // The card fills the width it is given up to 320dp: a 400dp window gives a 320dp card, a 300dp
    // window gives 300dp. Its height follows the content.
    Surface(
        modifier = modifier.wrapContentHeight().widthIn(max = 320.dp).fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            Text(text = message, style = MaterialTheme.typography.bodyMedium)
            // Without a confirm action the button just dismisses the dialog.
            TextButton(
                onClick = onConfirm ?: onDismiss,
                modifier = Modifier.align(Alignment.End),
            ) {
                Text(confirmLabel)
            }
        }
    }
}
