/*
 * Restores the list scroll to the top of a streaming assistant message's body when streaming
 * completes. run does nothing when the action is None or when the message key or body anchor is
 * missing. Otherwise it requests a scroll to the anchor entry twice, waits a frame after each
 * request, logs the result and, for PreserveAndRelease, clears the pinned key if it still matches.
 * The programmatic-scroll flag stays set for the whole run and is reset in finally, even on
 * cancellation.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import chat.render.MessageBodyAnchor
import com.bravador.ai.chat.ChatStreamingBodyTopCompletionAction
import com.bravador.ai.chat.shortId
import com.bravador.ai.logging.AppLogger

internal class StreamingBodyTopRestoreAction(
    private val action: ChatStreamingBodyTopCompletionAction,
    private val protectedStreamingAssistantMessageKey: String?,
    private val activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    private val density: Density,
    private val isProgrammaticMessageScroll: androidx.compose.runtime.MutableState<Boolean>,
    private val messageListState: LazyListState,
    private val isProtectedStreamingCompletedContentReady: Boolean,
    private val streamingBodyTopPinnedMessageKey: androidx.compose.runtime.MutableState<String?>,
) {
    suspend fun run() {
        if (action == ChatStreamingBodyTopCompletionAction.None) return
        val key = protectedStreamingAssistantMessageKey ?: return
        val anchor = activeStreamingResponseBodyAnchor ?: return
        // The anchor offset is in dp and is converted to pixels; for example, 24 dp at density 2
        // gives 48 px.
        val contentTopOffsetPx = with(density) { Dp(anchor.contentTopOffsetDp.toFloat()).roundToPx() }
        isProgrammaticMessageScroll.value = true
        try {
            // Waiting for a frame after each request makes the second request run after the first
            // one has been laid out.
            repeat(2) {
                messageListState.requestScrollToItem(
                    index = anchor.entryIndex,
                    scrollOffset = contentTopOffsetPx,
                )
                withFrameNanos { }
            }
            AppLogger.log("Chat") {
                "chat scroll streaming_body_top_completion_restore" +
                    " messageIdSuffix=${shortId(key)}" +
                    " anchorIndex=${anchor.entryIndex}" +
                    " contentTopOffsetPx=$contentTopOffsetPx" +
                    " contentReady=$isProtectedStreamingCompletedContentReady" +
                    " action=$action"
            }
            // The pinned key is only released once the restore has completed.
            if (action == ChatStreamingBodyTopCompletionAction.PreserveAndRelease &&
                streamingBodyTopPinnedMessageKey.value == key
            ) {
                streamingBodyTopPinnedMessageKey.value = null
            }
        } finally {
            // Resetting the flag in finally keeps it from staying set if the coroutine is
            // cancelled during the frame waits.
            isProgrammaticMessageScroll.value = false
        }
    }
}
