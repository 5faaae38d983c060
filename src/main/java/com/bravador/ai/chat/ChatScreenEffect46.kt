/*
 * Re-runs the bottom follow of the message list after a process section collapse, gated on a
 * revision counter. Every list, layout and follow input is forwarded to scrollMessagesToBottom as
 * it arrives. The MutableState holders themselves are passed, not their current values, so the
 * callee works on the same shared state the screen reads.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor

/**
 * This effect changes no follow or pin state itself. It hands the current list state to
 * scrollMessagesToBottom whenever the collapse revision is positive.
 */
private suspend fun chatScreenEffect46(
    processCollapsePinRevision: MutableIntState,
    displayMessages: List<ChatMessage>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageListState: LazyListState,
    messageCount: Int,
    bottomAnchorIndex: Int,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    protectedStreamingAssistantMessageKey: String,
    activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    density: Density,
    streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    streamingBodyTopPinnedMessageKey: MutableState<String?>,
    shouldFollowMessages: MutableState<Boolean>,
    isMessageListInitialLayoutReady: MutableState<Boolean>
) {
    // Only re-follow after a process section has actually been collapsed at least once.
    if (processCollapsePinRevision.intValue <= 0) return
    // requestFrames is not passed here, so scrollMessagesToBottom uses its own default. The
    // group-suggestion follow asks for two frames instead.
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
        isMessageListInitialLayoutReady = isMessageListInitialLayoutReady
    )
}
