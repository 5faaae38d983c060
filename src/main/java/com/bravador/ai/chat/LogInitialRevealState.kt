/*
 * Emits a diagnostic perf event that records why the initial message-list reveal is still held
 * back. The event includes the session suffix, message count, markdown, LaTeX and bottom-scroll
 * readiness, and the elapsed time since the reveal started.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.rendering.ui.ChatMessageListPlanState

internal suspend fun logInitialRevealState(
    shouldGateInitialMessageListReveal: Boolean,
    initialRevealLogState: AttemptCounter,
    isMessageListInitialRevealReady: MutableState<Boolean>,
    messageCount: Int,
    messageListPlanState: ChatMessageListPlanState,
    isChatLatexOnlyPremeasureReady: Boolean,
    initialRevealStartedAtNanos: Long,
    chatState: State<ChatState>,
    isMessageListInitialBottomScrollComplete: MutableState<Boolean>
) {
    // Nothing is logged when reveal gating is off or the reveal is already ready, so the event
    // appears only while the list is waiting.
    if (shouldGateInitialMessageListReveal) {
        if (!ChatScreenActions.isInitialRevealReady(isMessageListInitialRevealReady)) {
            // A null from nextAttempt skips logging, so the counter decides how many of these
            // events are emitted.
            val logAttempt = initialRevealLogState.nextAttempt()
            if (logAttempt != null) {
                // The message is built inside the lambda passed to logPerfEvent, and the readiness
                // flags are read again there.
                ChatPerfTracker.logPerfEvent("history_initial_reveal_state") {
                    "sessionSuffix=${ChatPerfTracker.shortId(chatState.value.sessionId)} messages=$messageCount markdownReady=${messageListPlanState.isInitialMarkdownReady} latexReady=$isChatLatexOnlyPremeasureReady bottomScrollComplete=${ChatScreenActions.isInitialBottomScrollComplete(isMessageListInitialBottomScrollComplete)} revealReady=${ChatScreenActions.isInitialRevealReady(isMessageListInitialRevealReady)} elapsedMs=${ChatPerfTracker.elapsedMillis(initialRevealStartedAtNanos)}"
                }
            }
        }
    }
}
