/*
 * Scrolls the list so a streaming message's body top sits at its anchor offset. The scroll is
 * flagged as programmatic while it runs, and afterwards the pinned message key can be released.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import chat.render.MessageBodyAnchor
import com.bravador.ai.logging.AppLogger

private suspend fun restoreStreamingBodyTopScroll(
    action: ChatStreamingBodyTopCompletionAction,
    messageKey: String?,
    anchor: MessageBodyAnchor?,
    density: Density,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    messageListState: LazyListState,
    contentReady: Boolean,
    streamingBodyTopPinnedMessageKey: MutableState<String?>
) {
    // Nothing happens for action None, or when the key or anchor is missing.
    if (action == ChatStreamingBodyTopCompletionAction.None) return
    val key = messageKey ?: return
    val bodyAnchor = anchor ?: return
    // The anchor's dp offset is converted to pixels; for example, 24dp at density 2 gives 48px.
    val targetOffset = with(density) { bodyAnchor.contentTopOffsetDp.dp.roundToPx() }
    isProgrammaticMessageScroll.value = true
    try {
        // The scroll is requested twice, with a frame wait after each, so the second request
        // applies against the layout produced by the first.
        repeat(2) {
            messageListState.requestScrollToItem(
                index = bodyAnchor.entryIndex,
                scrollOffset = targetOffset
            )
            withFrameNanos {}
        }
        AppLogger.debug("Chat") {
            "chat scroll streaming_body_top_completion_restore " +
                "messageIdSuffix=${ChatController.shortId(key)} " +
                "anchorIndex=${bodyAnchor.entryIndex} " +
                "contentTopOffsetPx=$targetOffset " +
                "contentReady=$contentReady action=$action"
        }
        // The pinned key is only released after a completed restore.
        if (action == ChatStreamingBodyTopCompletionAction.PreserveAndRelease) {
            // The key is cleared only if it still names this message, so a newer pin is left
            // alone.
            if (streamingBodyTopPinnedMessageKey.value == key) {
                streamingBodyTopPinnedMessageKey.value = null
            }
        }
    } finally {
        isProgrammaticMessageScroll.value = false
    }
}
