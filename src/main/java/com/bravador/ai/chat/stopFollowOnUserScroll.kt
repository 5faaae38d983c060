/*
 * Stops following when the list is being scrolled by something other than a programmatic scroll
 * and there are display messages, and clears the pinned streaming key.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.stopFollowOnUserScroll(
        messageListState: LazyListState,
        displayMessages: List<ChatMessage>,
        messageCount: Int,
        isProgrammaticMessageScroll: MutableState<Boolean>,
        streamingBodyTopPinnedMessageKey: MutableState<String?>,
        shouldFollowMessages: MutableState<Boolean>) {
    if (messageListState.isScrollInProgress && !ChatScreenActions.isProgrammaticMessageScroll(isProgrammaticMessageScroll) && !displayMessages.isEmpty()) {
        streamingBodyTopPinnedMessageKey.value = null;
        // Following is set to messageCount <= 0: a count of 3 gives false, and only zero or less
        // keeps following on.
        ChatScreenActions.setShouldFollowMessages(shouldFollowMessages, messageCount <= 0);
    }
}
