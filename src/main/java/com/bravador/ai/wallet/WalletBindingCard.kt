/*
 * Lays out the wallet binding card as a padded column: the binding content first, then an optional
 * caption and an optional authorization error below it. Every binding input passes unchanged to
 * WalletBindingCardContent, which sits inside BoxWithConstraints. Only message and step decide
 * which extra rows appear.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun WalletBindingCard(
    message: String?,
    step: String?,
    showDetails: Boolean,
    name: String,
    session: BindingState,
    enabled: Boolean,
    onTap: () -> Unit,
    busy: Boolean,
    revealed: MutableState<Boolean>,
) {
    WalletCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 20.dp,
                    vertical = 16.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            BoxWithConstraints {
                WalletBindingCardContent(
                    showDetails = showDetails,
                    name = name,
                    session = session,
                    enabled = enabled,
                    onTap = onTap,
                    busy = busy,
                    revealed = revealed,
                )
            }
            // A null message hides the caption, and a message equal to exactly this literal is
            // left out too.
            if (message != null && message != "请重新授权") {
                WalletCaption(message)
            }
            // Any non-null step is shown as an authorization error below the caption.
            if (step != null) {
                WalletAuthorizationError(step)
            }
        }
    }
}
