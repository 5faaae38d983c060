/*
 * Semantics block that marks a named item as a checkbox, selected when its id is in selectedIds.
 * The receiver must be a SemanticsPropertyReceiver.
 */
package com.bravador.ai.chat

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

internal class SelectableItemSemantics(
    private val selectedIds: Set<String>,
    private val item: ChatNamedItem,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) = (receiver as SemanticsPropertyReceiver).run {
        role = Role.Checkbox
        selected = item.id in selectedIds
    }
}
