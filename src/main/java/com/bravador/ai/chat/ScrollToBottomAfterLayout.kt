/*
 * Scrolls the message list to the bottom after a layout pass, but only if the composer is focused,
 * the list is measured and non-empty, following is on, and no keyboard resize is being
 * compensated. If any of these fails, the function returns without doing anything.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor

suspend fun scrollToBottomAfterLayout(
    messageCount: Int,
    shouldFollowMessages: MutableState<Boolean>,
    composerFocused: MutableState<Boolean>,
    messageListViewportHeightPx: MutableState<Int>,
    isImeResizeInProgress: MutableState<Boolean>,
    displayMessages: List<ChatMessage>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageListState: LazyListState,
    bottomAnchorIndex: Int,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    protectedStreamingAssistantMessageKey: String?,
    activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    density: Density,
    streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    streamingBodyTopPinnedMessageKey: MutableState<String?>,
    isMessageListInitialLayoutReady: MutableState<Boolean>
) {
    // While imeResizeSettle holds this flag, for example for the whole awaitImeResize call plus 72
    // ms after the keyboard opens from 0 to 840 px, this function does not start a second,
    // competing scroll.
    if (
        !isImeResizeInProgress.value &&
        isComposerFocused(composerFocused) &&
        messageListViewportHeightPx.value > 0 &&
        messageCount > 0 &&
        shouldFollowMessages(shouldFollowMessages)
    ) {
        // shouldFollowMessages is handed over as a mutable state, so scrollMessagesToBottom
        // receives the same object that gated this call.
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
}
