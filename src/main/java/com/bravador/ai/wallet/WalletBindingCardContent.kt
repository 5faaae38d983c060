/*
 * Lays out the wallet binding card. The avatar and identity details always share a row, and the
 * authorization action is added only in wide mode. invoke measures the fixed label text and the
 * account name with the current text measurer and works out how wide a single row would need to
 * be. In wide mode, when the available width falls short of that, the action is stacked under the
 * identity row and aligned to the right. Each layout remembers its own setter on
 * identityExpandedState, and the action is enabled only when a binding exists and the card is not
 * locked.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Binding card body: the authorization action sits beside the identity row, or below it when it does not fit.
class WalletBindingCardContent(
    private val isWide: Boolean,
    private val accountName: String,
    private val binding: WalletBinding?,
    private val isLocked: Boolean,
    private val onClick: () -> Unit,
    private val identityExpanded: Boolean,
    private val identityExpandedState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
        val density = LocalDensity.current
        val textMeasurer = rememberTextMeasurer()
        val light = textStyle(size = 12, lineHeight = 16, weight = FontWeight.Light)
        val accountStyle = textStyle(size = 14, lineHeight = 17, weight = FontWeight.Medium)
        // Both the label and the account name are measured on one line with no soft wrap, so these
        // are their full unwrapped widths in dp at the current density.
        val labelWidth = with(density) {
            textMeasurer.measure(text = "微信账号", style = light, softWrap = false, maxLines = 1).size.width.toDp()
        }
        // This gap is converted from sp, so it grows with the user's font scale.
        val labelSpacing = with(density) { 12.sp.toDp() }
        val labelColumnWidth = 4.dp + (labelSpacing + labelWidth)
        val accountWidth = with(density) {
            textMeasurer.measure(text = accountName, style = accountStyle, softWrap = false, maxLines = 1).size.width.toDp()
        }
        // The button fits the account name plus 24dp of padding on each side, but is never
        // narrower than the Material minimum button width.
        val buttonWidth = maxOf(ButtonDefaults.MinWidth, 24.dp * 2 + accountWidth)
        // Example: a 48dp label and a 12dp gap give a 64dp label column, and an 80dp account name
        // gives a 128dp button. The row then needs 24 + 30 + 64 + 128 = 246dp, so at a 240dp
        // maximum width the stacked column is used. When isWide is false, the stacked branch is
        // never taken.
        if (isWide && boxWithConstraints.maxWidth < 12.dp * 2 + 30.dp + labelColumnWidth + buttonWidth) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    bindingAvatar(binding)
                    bindingIdentityContent(
                        binding,
                        identityExpanded,
                        remember { WalletStateSetterAction(identityExpandedState, 7) },
                        Modifier.weight(1f),
                    )
                }
                // In the stacked layout, the action is pushed to the end edge of the column.
                bindingAuthorizationAction(
                    modifier = Modifier.align(Alignment.End),
                    accountName = accountName,
                    onClick = onClick,
                    enabled = binding != null && !isLocked,
                )
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                bindingAvatar(binding)
                bindingIdentityContent(
                    binding,
                    identityExpanded,
                    remember { WalletStateSetterAction(identityExpandedState, 8) },
                    Modifier.weight(1f),
                )
                // Outside wide mode, the card shows no authorization action at all.
                if (isWide) {
                    bindingAuthorizationAction(
                        accountName = accountName,
                        onClick = onClick,
                        enabled = binding != null && !isLocked,
                    )
                }
            }
        }
    }
}
