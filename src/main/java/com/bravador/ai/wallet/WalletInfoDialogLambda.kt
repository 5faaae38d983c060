/*
 * Supplies the body of a wallet information dialog as a no-argument composable lambda. It is
 * configured with a title, a message, an optional confirm action, a required dismiss action and a
 * label. switchId picks between delegating to WalletInfoDialogContent and laying out a scrollable
 * column inline. In the inline layout, the presence of onConfirm decides both what the primary
 * button does and whether a second, cancel-style button appears.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bravador.ai.ui.screens.shopping.plainPressFeedback

internal class WalletInfoDialogLambda(
    private val title: String,
    private val message: String,
    private val onConfirm: (() -> Unit)?,
    private val onDismiss: () -> Unit,
    private val confirmLabel: String,
    private val switchId: Int,
) : @Composable () -> Unit {
    // switchId 0 wraps the dialog content in padding; any other value renders the content itself
    @Composable
    override fun invoke() {
          if (switchId == 0) {
            WalletInfoDialogContent(
                title,
                message,
                onDismiss,
                Modifier.padding(24.dp),
                onConfirm,
                confirmLabel
            )
            // Returning here stops the inline column below from being composed alongside the
            // delegated content.
            return
        }
        // verticalScroll comes before padding, so the 24dp inset lies inside the scrolling area
        // and moves with the content. This lets long messages scroll rather than be clipped.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = title,

                style = WalletUi.bodyTextStyle(FontWeight.SemiBold)
            )

            Text(
                  text = message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,

                style = WalletUi.captionTextStyle()
            )

            // Both interaction sources are remembered so they persist across recompositions. The
            // cancel source is created even when no cancel button is shown.
            val dismissInteractionSource = remember { MutableInteractionSource() }
            val cancelInteractionSource = remember { MutableInteractionSource() }
            // The same source goes to plainPressFeedback and to the Button, so the feedback
            // modifier sees exactly the presses the button receives.
            val dismissModifier = plainPressFeedback(Modifier, dismissInteractionSource)
            val dismissColors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.onSurface,
                contentColor = MaterialTheme.colorScheme.surface
            )
            // The primary button runs onConfirm when one is given and otherwise onDismiss. A 999dp
            // corner radius exceeds half of any plausible height, so the ends render fully
            // rounded.
            Button(
                onClick = onConfirm ?: onDismiss,

                modifier = dismissModifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .testTag("wallet.info.dismiss"),
                  colors = dismissColors,
                interactionSource=dismissInteractionSource,
                shape = RoundedCornerShape(999.dp),

            ) {
                // When a confirm action exists, the label is the fixed literal shown and
                // confirmLabel is ignored. Only in the dismiss-only case does confirmLabel appear.
                Text(
                    text = if (onConfirm != null) "确认" else confirmLabel,

                    style = WalletUi.bodyTextStyle()
                )
            }
            // A separate dismiss button exists only when the primary button is busy with
            // onConfirm. Otherwise the primary button already dismisses.
            if (onConfirm != null) {
                val cancelModifier = plainPressFeedback(Modifier, cancelInteractionSource)
                TextButton(
                    onClick = onDismiss,
                    modifier = cancelModifier.fillMaxWidth(),
                      content=WalletComposableLambdas.walletHeaderLambda,
                    interactionSource=cancelInteractionSource
                )
            }
        }
    }
}
