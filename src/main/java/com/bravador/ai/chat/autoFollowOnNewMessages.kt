/*
 * Scrolls the message list to the bottom once for each new viewport key while following is on,
 * then records that key and marks the initial bottom scroll complete. Nothing runs while LaTeX
 * premeasure is pending. Every other path only marks the initial layout ready, and does even that
 * only when there are display messages. Because the key is stored after the scroll, later passes
 * with the same key skip the scroll and only mark the layout ready.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.autoFollowOnNewMessages(
        shouldWaitForChatLatexPremeasure: Boolean,
        messageCount: Int,
        messageListViewportKey: String,
        displayMessages: List<ChatMessage>,
        shouldFollowMessages: MutableState<Boolean>,
        lastAutoScrollViewportKey: MutableState<String?>,
        isMessageListInitialLayoutReady: MutableState<Boolean>,
        messageListState: LazyListState,
        bottomAnchorIndex: Int,
        isProgrammaticMessageScroll: MutableState<Boolean>,
        protectedStreamingAssistantMessageKey: String?,
        activeStreamingResponseBodyAnchor: MessageBodyAnchor,
        density: Density,
        streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
        streamingBodyTopPinnedMessageKey: MutableState<String?>,
        isMessageListInitialBottomScrollComplete: MutableState<Boolean>) {
    // Returning here leaves every flag untouched, so a later pass after premeasure finishes does
    // all of the work.
    if (shouldWaitForChatLatexPremeasure) {
        return;
    }
    val shouldFollow = shouldFollowMessages(shouldFollowMessages);
    // A count of zero or less with a non-empty display list still marks the layout ready; with an
    // empty display list nothing changes.
    if (messageCount <= 0 || !shouldFollow) {
        if (!displayMessages.isEmpty()) {
            ChatScreenActions.setIsMessageListInitialLayoutReady(isMessageListInitialLayoutReady, true);
            return;
        }
        return;
    }
    // The key comparison is what limits the scroll to once per viewport: null or any different
    // stored key counts as new.
    val isSameViewport = lastAutoScrollViewportKey.value == messageListViewportKey;
    val isNewViewport = !isSameViewport;
    if (isSameViewport) {
        ChatScreenActions.setIsMessageListInitialLayoutReady(isMessageListInitialLayoutReady, true);
        return;
    }
    // Same-key passes have already returned, so this call always receives 2 and 120L here.
    scrollMessagesToBottom(displayMessages, shouldWaitForChatLatexPremeasure, messageListState, messageCount, bottomAnchorIndex, isProgrammaticMessageScroll, protectedStreamingAssistantMessageKey, activeStreamingResponseBodyAnchor, density, streamingBodyTopFollowBypassMessageKey, streamingBodyTopPinnedMessageKey, shouldFollowMessages, isMessageListInitialLayoutReady, if (!isSameViewport) 2 else 1, if (!isSameViewport) 120L else 0L);
    // Storing the key only after the suspend call returns means a cancelled scroll leaves the key
    // unrecorded, so the next pass tries again.
    lastAutoScrollViewportKey.value = messageListViewportKey;
    if (isNewViewport) {
        isMessageListInitialBottomScrollComplete.value = true;
    }
}
