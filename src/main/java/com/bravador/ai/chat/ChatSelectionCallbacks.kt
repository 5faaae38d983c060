/*
 * Builds callbacks that change the chat input text and toggle messages in the delete selection.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/**
 * Leaves the update rules to applyChatScreenText, unlike the replace callback below.
 */
internal fun ChatTextUpdateAction(
    selectedState: MutableState<String?>,
    pendingState: MutableState<String?>,
    inputText: MutableState<String?>,
): (String) -> Unit =
    { text ->
        applyChatScreenText(selectedState, pendingState, inputText, text)
    }

/**
 * Does nothing while the selection is locked or when the item is not selectable.
 */
internal fun ChatDeleteSelectionToggle(
    selectionLocked: MutableState<Boolean>,
    pendingItem: MutableState<String?>,
    selectedIds: MutableState<Set<String>>,
): (ChatMessageDeleteItem) -> Unit =
    { item ->
        val id = item.id
        if (!isSelectionLocked(selectionLocked) && item.isSelectable()) {
            pendingItem.value = null
            // Assigns a new set each time, so an id that is already present is removed and a
            // missing one is added: {a, b} toggled with b gives {a}.
            selectedIds.value = if (selectedIds.value.contains(id)) selectedIds.value - id else selectedIds.value + id
        }
    }

/**
 * Clears the selected and pending values before it sets the text directly.
 */
internal fun ChatTextReplaceAction(
    selectedState: MutableState<String?>,
    pendingState: MutableState<String?>,
    inputText: MutableState<String?>,
): (String) -> Unit =
    { text ->
        selectedState.value = null
        pendingState.value = null
        inputText.value = text
    }
