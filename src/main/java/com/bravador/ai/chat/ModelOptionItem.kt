/*
 * Renders one row of a model list. The index selects a model, an optional thinking level is
 * resolved for it, and everything goes to renderModelRow with the select, edit and delete
 * callbacks bound to that model.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ModelOptionItem {
    class ItemContent(
        val mode: ChatExecutionMode,
        val selectedId: String,
        val models: List<ChatModel>,
        val storedLevels: Map<String, String>,
        val isSelected: (ChatModel) -> Boolean,
        val isEnabled: (ChatModel) -> Boolean,
        val onSelect: (ChatModel) -> Unit,
        val onEdit: (ChatModel) -> Unit,
        val onDelete: (ChatModel) -> Unit,
        val showLevels: Boolean,
        val expanded: Boolean
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope, index: Int) {
            val model = models[index]
            // A level is resolved only when levels are shown, the model has a thinking selection,
            // and either expanded is true or the model is not premium-only. For example, a
            // premium-only model while not expanded gets a null level.
            val thinking = if (showLevels && ChatThinkingControl.findThinkingSelection(model) != null && (expanded || !ApiErrorChecks.isPremiumOnly(model))) {
                val selection = ChatThinkingControl.findThinkingSelection(model)
                // The stored preference for this modelKey, possibly null, goes through findLevel,
                // and the level with the matching key is used; if no key matches, the result is
                // null.
                val preferred = storedLevels[model.modelKey]
                val levelKey = selection?.findLevel(preferred)
                selection?.levels?.firstOrNull { it.key == levelKey }
            } else {
                null
            }
            renderModelRow(
                model = model,
                current = isSelected(model),
                loggedIn = expanded,
                enabled = isEnabled(model),
                mode = mode,
                thinkingLevel = thinking,
                selected = selectedId == model.displayName,
                onClick = { onSelect(model) },
                onEdit = { onEdit(model) },
                onDelete = { onDelete(model) },
                modifier = Modifier.measureEntry("chat.model.option", "chat.models")
            )
        }
    }
}
