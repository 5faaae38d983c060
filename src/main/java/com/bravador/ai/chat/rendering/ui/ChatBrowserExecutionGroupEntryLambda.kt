/*
 * Renders a browser execution group's blocks as a collapsible section, taking activity from the
 * presentation state and expansion from per-block overrides held by the callbacks.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import chat.render.BrowserExecutionGroup
import com.bravador.ai.chat.AgentPresentationState
import com.bravador.ai.chat.ChatComposables2

class ChatBrowserExecutionGroupEntryLambda(
    val group: BrowserExecutionGroup,
    val state: AgentPresentationState,
    val blockId: String,
    val callbacks: ChatMessageListEntryCallbacks,
) {
    @Composable
    operator fun invoke() {
        val blocks = group.displayEntry.blocks
        val executionActive = state.isExecutionActive()
        // This is the same check as executionActive, so the section opens by default only while
        // execution is active.
        val defaultExpanded = state.isExecutionActive()
        val overrides = callbacks.messageExpansionOverrides
        // A per-block override wins over the default expansion state.
        val expanded = overrides[blockId] ?: defaultExpanded
        // Remembered per callbacks and blockId, so recompositions pass down the same change
        // handler instead of a new one each time.
        val onExpandedChange = remember(callbacks, blockId) { ChatSkill(1, callbacks, blockId) }
        ChatComposables2.BrowserExecutionBlocks(
            block = blocks,
            executionActive = executionActive,
            expanded = expanded,
            onExpandedChange = onExpandedChange,
        )
    }
}
