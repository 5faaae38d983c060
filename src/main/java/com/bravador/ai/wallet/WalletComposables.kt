/*
 * Renders wallet slot content chosen by kind. Kinds 0 and 1 show value as text at two type sizes
 * and weights. Any other kind shows a text button that calls load on a WalletStore and is disabled
 * while that store reports it is busy.
 */
package com.bravador.ai.wallet

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Slot content for wallet buttons and list items; [kind] selects what is rendered from [value].
class WalletSlotContent(private val value: Any?, private val kind: Int) {

    @Composable
    operator fun invoke(scope: Any?) {
        // value must be a String for kinds 0 and 1 and a WalletStore for every other kind; a
        // mismatched type throws ClassCastException during composition.
        when (kind) {
            0 -> run {
                val txt = value as String
                Text(
                    text = txt,
                    style = textStyle(size = 15, lineHeight = 19),
                )
            }
            1 -> run {
                val txt = value as String
                Text(
                    text = txt,
                    style = textStyle(size = 14, lineHeight = 17, weight = FontWeight.Medium),
                )
            }
            else -> run {
                val store = value as WalletStore
                TextButton(
                    onClick = { store.load() },
                    enabled = !store.isBusy(),
                    content = walletDialogLambda,
                )
            }
        }
    }
}
