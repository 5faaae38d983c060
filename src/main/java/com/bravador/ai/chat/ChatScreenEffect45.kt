/*
 * Reacts to two kinds of follow trigger on the chat message list: a completed insight follow-up
 * and a request to follow group suggestions. Both paths clear the body-top pin, set the follow
 * bypass to the protected streaming assistant key and record the followed owner in
 * lastFollowedGroupSuggestions. The insight path scrolls by itself, only if following is already
 * on, and then clears the pending follow-up. The suggestion path turns following on and hands the
 * scroll to scrollMessagesToBottom. Nothing runs while the initial loading placeholder is shown.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor

private suspend fun chatScreenEffect45(
    shouldShowInitialMessageListLoading: Boolean,
    completedInsightFollowUp: Pair<String, ChatParallelInsightKind>?,
    protectedStreamingAssistantMessageKey: String,
    messageListState: LazyListState,
    bottomAnchorIndex: Int,
    shouldFollowGroupSuggestions: Boolean,
    groupSuggestionOwner: String,
    streamingBodyTopPinnedMessageKey: MutableState<String?>,
    streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    shouldFollowMessages: MutableState<Boolean>,
    lastFollowedGroupSuggestions: MutableState<String?>,
    pendingInsightFollowUp: MutableState<Pair<String, ChatParallelInsightKind>?>,
    displayMessages: List<ChatMessage>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageCount: Int,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    density: Density,
    isMessageListInitialLayoutReady: MutableState<Boolean>
) {
    // Returning here changes no state, so pendingInsightFollowUp stays set and a trigger that
    // arrives during initial loading is not consumed.
    if (shouldShowInitialMessageListLoading) return
    if (completedInsightFollowUp != null) {
        // A finished insight follow-up only jumps to the bottom when the list is already following.
        streamingBodyTopPinnedMessageKey.value = null
        streamingBodyTopFollowBypassMessageKey.value = protectedStreamingAssistantMessageKey
        if (shouldFollowMessages.value) {
            // requestScrollToItem jumps straight to the bottom anchor index without animating; it
            // does not suspend this effect.
            messageListState.requestScrollToItem(bottomAnchorIndex)
        }
        lastFollowedGroupSuggestions.value = completedInsightFollowUp.first
        // Clearing the pending value marks this completed follow-up as handled.
        pendingInsightFollowUp.value = null
    } else if (shouldFollowGroupSuggestions) {
        // This branch is reached only when completedInsightFollowUp is null, so a completed
        // insight takes precedence over group suggestions.
        lastFollowedGroupSuggestions.value = groupSuggestionOwner
        shouldFollowMessages.value = true
        streamingBodyTopFollowBypassMessageKey.value = protectedStreamingAssistantMessageKey
        streamingBodyTopPinnedMessageKey.value = null
        // Two frames are requested here; the scroll itself is left to scrollMessagesToBottom.
        scrollMessagesToBottom(
            displayMessages = displayMessages,
            shouldWaitForChatLatexPremeasure = shouldWaitForChatLatexPremeasure,
            messageListState = messageListState,
            messageCount = messageCount,
            bottomAnchorIndex = bottomAnchorIndex,
            isProgrammaticMessageScroll = isProgrammaticMessageScroll,
            protectedStreamingAssistantMessageKey = protectedStreamingAssistantMessageKey,
            activeStreamingResponseBodyAnchor = activeStreamingResponseBodyAnchor,
            density = density,
            streamingBodyTopFollowBypassMessageKey = streamingBodyTopFollowBypassMessageKey,
            streamingBodyTopPinnedMessageKey = streamingBodyTopPinnedMessageKey,
            shouldFollowMessages = shouldFollowMessages,
            isMessageListInitialLayoutReady = isMessageListInitialLayoutReady,
            requestFrames = 2
        )
    }
}
