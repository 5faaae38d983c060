/*
 * Keeps the streaming scroll-follow state in step with generation. The start of a generation is
 * found by comparing the current generating flag with the value stored on the previous call.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun syncStreamingFollowState(
    activeStreamingAssistantMessageKey: String?,
    chatState: State<ChatState>,
    previouslyObservedStreamingProtectionGenerating: MutableState<Boolean>,
    streamingAutoFollowMessageKey: MutableState<String?>,
    streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    streamingBodyTopPinnedMessageKey: MutableState<String?>,
    shouldFollowMessages: MutableState<Boolean>
) {
    // Generation just started: reset the follow state
    if (chatState.value.isGenerating && !previouslyObservedStreamingProtectionGenerating.value) {
        // On a false-to-true change, the follow, bypass and pinned keys are cleared and following
        // is switched back on.
        streamingAutoFollowMessageKey.value = null
        streamingBodyTopFollowBypassMessageKey.value = null
        streamingBodyTopPinnedMessageKey.value = null
        ChatScreenActions.setShouldFollowMessages(shouldFollowMessages, true)
    }
    if (chatState.value.isGenerating) {
        // While generating, a non-null streaming key replaces the auto-follow key, and a null key
        // leaves the last one in place.
        activeStreamingAssistantMessageKey?.let { streamingAutoFollowMessageKey.value = it }
    }
    // Storing the flag last makes the start check fire only once per generation.
    previouslyObservedStreamingProtectionGenerating.value = chatState.value.isGenerating
}
