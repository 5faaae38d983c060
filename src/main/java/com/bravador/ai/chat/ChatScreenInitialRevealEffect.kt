/*
 * Decides when the message list is first revealed. It returns early while LaTeX premeasuring is
 * pending, when reveal gating is off or when the list is already revealed. Otherwise it needs at
 * least one message, a finished initial bottom scroll and no scroll in progress, both before and
 * after a 160 ms wait. Only then does it set the reveal flag and log how long the reveal took.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun chatScreenInitialRevealEffect(
    shouldWaitForChatLatexPremeasure: Boolean,
    shouldGateInitialMessageListReveal: Boolean,
    messageCount: Int,
    messageListState: LazyListState,
    isMessageListInitialRevealReady: MutableState<Boolean>,
    isMessageListInitialBottomScrollComplete: MutableState<Boolean>,
    initialRevealStartedAtNanos: Long,
    state: State<ChatState>
) {
    if (shouldWaitForChatLatexPremeasure) return
    if (!shouldGateInitialMessageListReveal || ChatScreenActions.isInitialRevealReady(isMessageListInitialRevealReady)) {
        return
    }
    // These checks must pass before any wait, so a list that is still scrolling or empty returns
    // right away instead of sleeping.
    val isReadyForCandidateDelay = messageCount > 0 &&
        ChatScreenActions.isInitialBottomScrollComplete(isMessageListInitialBottomScrollComplete) &&
        !messageListState.isScrollInProgress
    if (!isReadyForCandidateDelay) return

    // Let the list settle, then confirm it is still at rest before revealing.
    delay(160L)
    // messageCount is a fixed parameter, so this check sees the same count as the first one; only
    // the scroll flags can change during the wait.
    val isReadyAfterDelay = messageCount > 0 &&
        ChatScreenActions.isInitialBottomScrollComplete(isMessageListInitialBottomScrollComplete) &&
        !messageListState.isScrollInProgress
    if (isReadyAfterDelay) {
        isMessageListInitialRevealReady.value = true
        // The message is built inside the lambda from the short session id, the message count and
        // the milliseconds since initialRevealStartedAtNanos.
        ChatPerfTracker.logPerfEvent("history_initial_reveal_complete") {
            fun buildRevealLogMessage(): String {
                return buildString {
                    append("sessionSuffix=")
                    append(ChatPerfTracker.shortId(state.value.sessionId))
                    append(" messages=")
                    append(messageCount)
                    append(" elapsedMs=")
                    append(ChatPerfTracker.elapsedMillis(initialRevealStartedAtNanos))
                }
            }
            buildRevealLogMessage()
        }
    }
}
