package com.bravador.ai.wallet

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * kind picks the role and the type target must have: FocusManager for 0, String for 1, WalletStore
 * for anything else. A mismatch throws ClassCastException.
 */
class WalletScreenCallback(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val manager = target as FocusManager
                p1 as Offset
                // A tap anywhere on the screen clears focus from the focused field.
                manager.clearFocus()
                return Unit
            }
            1 -> {
                val label = target as String
                val receiver = p1 as SemanticsPropertyReceiver
                // Sets the node's accessibility description to the captured label.
                receiver.contentDescription = label
                return Unit
            }
            else -> {
                val ui = target as WalletStore
                // The dispose result: it cancels the store's work and closes its client.
                return WalletStoreDisposable(ui)
            }
        }
    }
}
