/*
 * Scrolls the message list to the bottom once asynchronously laid-out content has changed, after a
 * 160 ms pause. It checks the follow conditions through State objects only after that pause, so
 * they reflect the values at that moment rather than at call time. The scroll itself is delegated
 * to scrollMessagesToBottom, with the remaining arguments passed through as captured.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor
import kotlinx.coroutines.delay

suspend fun scrollFollowAfterLayoutRevision(
    messageListState: LazyListState,
    asyncContentLayoutRevision: MutableState<Int>,
    currentMessageCount: State<Int>,
    currentShouldFollowMessages: State<Boolean>,
    displayMessages: List<ChatMessage>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageCount: Int,
    bottomAnchorIndex: Int,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    protectedStreamingAssistantMessageKey: String?,
    activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    density: Density,
    streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    streamingBodyTopPinnedMessageKey: MutableState<String?>,
    shouldFollowMessages: MutableState<Boolean>,
    isMessageListInitialLayoutReady: MutableState<Boolean>
) {
    // A revision of zero or below means no async layout has been recorded yet, so there is nothing
    // to follow.
    if (asyncContentLayoutRevision.value <= 0) return
    // The checks below run only after this pause, and cancelling the coroutine here skips the
    // scroll entirely.
    delay(160L)
    // Stops if the list has emptied, following was turned off, the list is already at its end, or
    // a scroll such as a user drag is still running.
    if (
        currentMessageCount.value <= 0 ||
        !currentShouldFollowMessages.value ||
        !messageListState.canScrollForward ||
        messageListState.isScrollInProgress
    ) {
        return
    }
    // messageCount passed here is the value captured at call time, while the check above used the
    // live currentMessageCount.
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
