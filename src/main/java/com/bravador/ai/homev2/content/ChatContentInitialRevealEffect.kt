/*
 * Decides when the chat message list may first be revealed, by setting a shared ready flag once
 * the list has messages, has finished its initial bottom scroll and is not being scrolled. When
 * Mermaid windowing is on and no static previews exist, it first waits for the diagrams to be
 * ready, bounded by a deadline shared across calls, and then nudges the list to its bottom anchor.
 * Every path that reaches the end ends in finish, which rechecks the conditions before setting the
 * flag.
 */
package com.bravador.ai.homev2.content

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.bravador.ai.chat.MermaidRenderCoordinator
import com.bravador.ai.chat.MermaidStaticPreviews
import com.bravador.ai.chat.rendering.policy.RenderRevealDeadline
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

private class ChatContentInitialRevealEffect(
    private val shouldWaitForChatLatexPremeasure: Boolean,
    private val shouldGateInitialMessageListReveal: Boolean,
    private val messageCount: Int,
    private val messageListState: LazyListState,
    private val mermaidWindowEnabled: Boolean,
    private val staticPreviews: MermaidStaticPreviews?,
    private val mermaidRevealDeadline: RenderRevealDeadline,
    private val viewportAnchor: HomeV2ChatViewportAnchor,
    private val bottomAnchorIndex: Int,
    private val isMessageListInitialRevealReady: MutableState<Boolean>,
    private val isMessageListInitialBottomScrollComplete: MutableState<Boolean>,
    private val mermaidRenderCoordinator: MermaidRenderCoordinator,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // Nothing to do while LaTeX premeasure is pending, when gating is off, or once the list is
        // already revealed.
        if (
            shouldWaitForChatLatexPremeasure ||
            !shouldGateInitialMessageListReveal ||
            isInitialRevealReady(isMessageListInitialRevealReady)
        ) {
            return
        }
        val hasMessages = messageCount > 0
        val bottomReady = isInitialBottomScrollComplete(isMessageListInitialBottomScrollComplete)
        val scrolling = messageListState.isScrollInProgress
        if (!hasMessages || !bottomReady || scrolling) {
            return
        }
        // Let the layout settle before measuring the reveal window.
        delay(160L)
        val windowStartedAt = SystemClock.uptimeMillis()
        if (!mermaidWindowEnabled || staticPreviews != null) {
            finish(hasMessages, scope)
            return
        }
        // The deadline is fixed on first use and shared by later reveals.
        val now = SystemClock.uptimeMillis()
        // Example: first use at uptime 5000 ms stores 6200; a later call at 5800 waits at most 400
        // ms, and one at 6500 gets 0, so withTimeoutOrNull returns null at once.
        val deadline = mermaidRevealDeadline.deadlineAtMs
            ?: (now + 1200L).also { mermaidRevealDeadline.deadlineAtMs = it }
        val remaining = (deadline - now).coerceAtLeast(0L)
        val settled = withTimeoutOrNull(remaining) {
            ChatContentMermaidReadyCollector(mermaidRenderCoordinator)(this)
        } == true
        // Waits one frame so that layout reflects the wait before canScrollForward is read.
        withFrameNanos { }
        if (messageListState.canScrollForward && !viewportAnchor.shouldAnchor()) {
            messageListState.requestScrollToItem(bottomAnchorIndex)
            // Lets the requested scroll take effect before finish rechecks the bottom state.
            withFrameNanos { }
        }
        finish(hasMessages, scope)
    }

    /**
     * Rechecks because the suspensions above may let the user scroll or change the bottom state;
     * if any condition fails, the flag is left as it was.
     */
    private suspend fun finish(hasMessages: Boolean, scope: CoroutineScope) {
        val bottomReady = isInitialBottomScrollComplete(isMessageListInitialBottomScrollComplete)
        val scrolling = messageListState.isScrollInProgress
        if (hasMessages && bottomReady && !scrolling) {
            setInitialRevealReady(isMessageListInitialRevealReady, true)
        }
    }

    private fun windowStateMessage(windowEnabled: Boolean, settled: Boolean, startMs: Long): String {
        val elapsed = SystemClock.uptimeMillis() - startMs
        return "window=$windowEnabled settled=$settled waitMs=${elapsed}"
    }
}
