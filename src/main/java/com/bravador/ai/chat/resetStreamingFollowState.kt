/*
 * Puts the follow state back to its starting point. It clears all three streaming message keys,
 * turns following on and marks the initial layout not ready. It then sets the
 * bottom-scroll-complete and reveal-ready flags to the inverse of the gate flag.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.resetStreamingFollowState(
        shouldGateInitialMessageListReveal: Boolean,
        streamingAutoFollowMessageKey: MutableState<String?>,
        streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
        streamingBodyTopPinnedMessageKey: MutableState<String?>,
        shouldFollowMessages: MutableState<Boolean>,
        isMessageListInitialLayoutReady: MutableState<Boolean>,
        isMessageListInitialBottomScrollComplete: MutableState<Boolean>,
        isMessageListInitialRevealReady: MutableState<Boolean>) {
    streamingAutoFollowMessageKey.value = null;
    streamingBodyTopFollowBypassMessageKey.value = null;
    streamingBodyTopPinnedMessageKey.value = null;
    ChatScreenActions.setShouldFollowMessages(shouldFollowMessages, true);
    ChatScreenActions.setIsMessageListInitialLayoutReady(isMessageListInitialLayoutReady, false);
    // With the gate on, both flags start false; autoFollowOnNewMessages sets
    // bottom-scroll-complete once it scrolls a new viewport. With the gate off, both start true.
    isMessageListInitialBottomScrollComplete.value = !shouldGateInitialMessageListReveal;
    isMessageListInitialRevealReady.value = !shouldGateInitialMessageListReveal;
}
