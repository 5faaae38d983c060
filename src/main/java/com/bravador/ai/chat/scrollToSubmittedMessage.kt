/*
 * Aligns the list to a newly submitted message once for each submit revision. It waits until the
 * list has reached the message count recorded at submit time. It clears the streaming keys, turns
 * following on, calls alignSubmittedMessage, then records the handled revision and the viewport
 * key. Recording the key makes autoFollowOnNewMessages treat this viewport as already scrolled, so
 * it does not scroll to the bottom again for it.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.scrollToSubmittedMessage(
        shouldWaitForChatLatexPremeasure: Boolean,
        messageCount: Int,
        messageListViewportKey: String,
        submitScrollTargetMinMessageCount: MutableState<Int?>,
        submitScrollRevision: MutableState<Int>,
        handledSubmitScrollRevision: MutableState<Int>,
        streamingAutoFollowMessageKey: MutableState<String?>,
        streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
        streamingBodyTopPinnedMessageKey: MutableState<String?>,
        shouldFollowMessages: MutableState<Boolean>,
        displayMessages: List<ChatMessage>,
        messageListState: LazyListState,
        bottomAnchorIndex: Int,
        isProgrammaticMessageScroll: MutableState<Boolean>,
        protectedStreamingAssistantMessageKey: String?,
        activeStreamingResponseBodyAnchor: MessageBodyAnchor,
        density: Density,
        isMessageListInitialLayoutReady: MutableState<Boolean>,
        lastAutoScrollViewportKey: MutableState<String?>) {
    // Null means no submit is pending. The value is a minimum: with a target of 5, a pass at
    // messageCount 4 returns and a later pass at 5 or more proceeds.
    val value = submitScrollTargetMinMessageCount.value;
    // Handle each submit revision once, and only after the submitted message is in the list.
    if (value == null || shouldWaitForChatLatexPremeasure || ChatScreenActions.submitScrollRevision(submitScrollRevision) <= handledSubmitScrollRevision.value || messageCount < value) {
        return;
    }
    // Clearing these keys first means no earlier streaming message's bypass or pin key is passed
    // into the alignment.
    streamingAutoFollowMessageKey.value = null;
    streamingBodyTopFollowBypassMessageKey.value = null;
    streamingBodyTopPinnedMessageKey.value = null;
    ChatScreenActions.setShouldFollowMessages(shouldFollowMessages, true);
    ChatScreenActions.alignSubmittedMessage(displayMessages, shouldWaitForChatLatexPremeasure, messageListState, messageCount, bottomAnchorIndex, isProgrammaticMessageScroll, protectedStreamingAssistantMessageKey, activeStreamingResponseBodyAnchor, density, streamingBodyTopFollowBypassMessageKey, streamingBodyTopPinnedMessageKey, shouldFollowMessages, isMessageListInitialLayoutReady, 0);
    // The revision is read again after alignment, so a revision raised during the suspend call
    // also counts as handled.
    handledSubmitScrollRevision.value = ChatScreenActions.submitScrollRevision(submitScrollRevision);
    lastAutoScrollViewportKey.value = messageListViewportKey;
}
