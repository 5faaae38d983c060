/*
 * Builds accessibility semantics for one avatar choice in a list, so screen readers announce it as
 * a selectable radio option with a numbered label.
 */
package com.bravador.ai.settings

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

class AvatarOptionSemantics(val index: Int, val selected: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // index is zero-based, so index 0 is announced as avatar 1.
        receiver.contentDescription = "头像 ${(index + 1)}"
        receiver.selected = this.selected
        receiver.role = Role.RadioButton
    }
}
