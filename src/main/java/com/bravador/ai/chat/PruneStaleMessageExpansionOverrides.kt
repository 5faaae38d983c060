/*
 * Removes expansion overrides whose keys no longer match an expandable block of any assistant
 * message, unless a response is currently being generated.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import chat.render.ChatMessageRenderDescriptor

internal suspend fun pruneStaleMessageExpansionOverrides(
    renderDescriptors: List<ChatMessageRenderDescriptor>,
    messageExpansionOverrides: SnapshotStateMap<String, Boolean>,
    chatState: State<ChatState>
) {
    val expandableBlockIds = renderDescriptors
        .filter { it.message.role == ChatMessageRole.Assistant }
        .flatMap { it.expandableBlockIds }
        .toMutableSet()
    // For example, overrides {a, b} with expandable ids {a} make b stale, and b is removed only
    // when generation is not running.
    val staleOverrideIds = messageExpansionOverrides.keys.toSet() - expandableBlockIds
    // Overrides are kept while a response is being generated
    if (chatState.value.isGenerating) return
    staleOverrideIds.forEach(messageExpansionOverrides::remove)
}
