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
                val offset = p1 as Offset
                return WalletScreenContentClearFocus.handleTap(manager, offset)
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
                // Returns a new WalletScreenContentOnDispose instead of Unit, and callers receive
                // that object as the result.
                return WalletScreenContentOnDispose(ui)
            }
        }
    }
}
