/*
 * A semantics block that sets an on or off state description from enabled and, when interactive is
 * false, marks the node disabled for accessibility services.
 */
package com.bravador.ai

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.stateDescription

class SemanticsToggleState(
    private val enabled: Boolean,
    private val interactive: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.stateDescription = if (enabled) "已开启" else "已关闭"
        if (!interactive) {
            semantics.disabled()
        }
    }
}
