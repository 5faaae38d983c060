/*
 * Turns collected scroll commands into list scrolling that follows streamed content. An idle
 * command is dropped at once. Any other command waits one frame and then asks the current list and
 * layout state which action to take: nothing, a jump to the pending anchor, or a scroll by pixels.
 * Callbacks and measurements are held in State, so each emission reads their latest values.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.bravador.ai.chat.rendering.policy.FollowIdle
import com.bravador.ai.chat.rendering.policy.ScrollByAction
import com.bravador.ai.chat.rendering.policy.ScrollCommand
import com.bravador.ai.chat.rendering.policy.ShowAnchor
import kotlinx.coroutines.flow.FlowCollector

/** Scrolls the list to follow streamed content each time a new command is collected. */
internal class ChatStreamingFollowCollector(
    private val listState: LazyListState,
    private val pendingScrollTarget: State<ChatStreamingBodyAnchor?>,
    private val onScrollingChanged: State<(Boolean) -> Unit>,
    private val onScrolledToItem: State<() -> Unit>,
    private val isAtBottom: State<Boolean>,
    private val isStreaming: State<Boolean>,
    private val lastItemIndex: State<Int>,
    private val viewportHeight: State<Float>,
    private val contentHeight: State<Float>
) : FlowCollector<Pair<*, ScrollCommand>> {
    /**
     * Each emission is handled fully before the collector returns, so scrolls from consecutive
     * commands do not overlap.
     */
    override suspend fun emit(value: Pair<*, ScrollCommand>) = handleStreamUpdate(value)

    suspend fun handleStreamUpdate(
        message: Pair<*, ScrollCommand>
    ) {
        // Only FollowIdle is checked in the incoming pair; the action actually taken is computed
        // afresh below.
        if (message.second == FollowIdle) return
        // Wait one frame before deciding how to follow.
        withFrameNanos { }
        // This decision reads state after the awaited frame and may differ from the collected
        // command, including returning FollowIdle.
        val action = `ChatStreamingFollowEffectKt$ChatStreamingFollowEffect$3$1`.`invokeSuspend$action`(
            listState,
            isAtBottom,
            isStreaming,
            lastItemIndex,
            viewportHeight,
            pendingScrollTarget,
            contentHeight
        )

        when (action) {
            FollowIdle -> return
            ShowAnchor -> {
                // With no pending anchor, the method returns before the scrolling flag is raised,
                // so no true/false pair is reported.
                val anchor = pendingScrollTarget.value ?: return
                onScrollingChanged.value.invoke(true)
                // The finally clause clears the scrolling flag even if the scroll throws or the
                // coroutine is cancelled. onScrolledToItem runs only when the request returns
                // normally.
                try {
                    listState.requestScrollToItem(anchor.index, anchor.contentTopOffset)
                    onScrolledToItem.value.invoke()
                } finally {
                    onScrollingChanged.value.invoke(false)
                }
            }
            is ScrollByAction -> {
                onScrollingChanged.value.invoke(true)
                try {
                    // scrollBy suspends until the pixel scroll is consumed, which keeps the
                    // scrolling flag raised for its whole duration.
                    listState.scrollBy(action.pixels)
                } finally {
                    onScrollingChanged.value.invoke(false)
                }
            }
        }
    }
}
