/*
 * Marks native text selection as active whenever the inline selection has an active owner, and
 * inactive otherwise.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal suspend fun syncNativeTextSelectionActive(
    inlineSelection: ChatSelectionState,
    isNativeTextSelectionActive: MutableState<Boolean>
) {
    isNativeTextSelectionActive.value = inlineSelection.activeOwner.value != null
}
