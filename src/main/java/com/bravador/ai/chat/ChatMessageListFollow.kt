package com.bravador.ai.chat

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import chat.render.MessageBodyAnchor
import kotlinx.coroutines.delay

/**
 * Follows the message list to its end (the bottom anchor), the one scroll that the list's follow effects share.
 * Nothing moves while the LaTeX premeasure is pending or the list is empty. While the streaming reply's body top is
 * pinned (its key in [streamingBodyTopPinnedMessageKey], not bypassed), the list keeps that body's top in place
 * instead of jumping past it. The scroll is requested [requestFrames] times, a frame apart, after [settleDelayMillis].
 */
suspend fun scrollMessagesToBottom(
    displayMessages: List<ChatMessage>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageListState: LazyListState,
    messageCount: Int,
    bottomAnchorIndex: Int,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    protectedStreamingAssistantMessageKey: String?,
    activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    density: Density,
    streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    streamingBodyTopPinnedMessageKey: MutableState<String?>,
    shouldFollowMessages: MutableState<Boolean>,
    isMessageListInitialLayoutReady: MutableState<Boolean>,
    requestFrames: Int = 1,
    settleDelayMillis: Long = 0L,
) {
    if (shouldWaitForChatLatexPremeasure || messageCount <= 0 || displayMessages.isEmpty()) return
    if (settleDelayMillis > 0) delay(settleDelayMillis)
    val key = protectedStreamingAssistantMessageKey
    val pinnedAnchor = activeStreamingResponseBodyAnchor?.takeIf {
        key != null && streamingBodyTopPinnedMessageKey.value == key && streamingBodyTopFollowBypassMessageKey.value != key
    }
    isProgrammaticMessageScroll.value = true
    try {
        repeat(requestFrames.coerceAtLeast(1)) {
            if (pinnedAnchor != null) {
                messageListState.requestScrollToItem(pinnedAnchor.entryIndex, with(density) { pinnedAnchor.contentTopOffsetDp.dp.roundToPx() })
            } else {
                messageListState.requestScrollToItem(bottomAnchorIndex.coerceAtLeast(0))
            }
            withFrameNanos {}
        }
        if (pinnedAnchor == null) shouldFollowMessages.value = true
        isMessageListInitialLayoutReady.value = true
    } finally {
        isProgrammaticMessageScroll.value = false
    }
}

fun isComposerFocused(composerFocused: MutableState<Boolean>): Boolean = composerFocused.value

fun shouldFollowMessages(shouldFollowMessages: MutableState<Boolean>): Boolean = shouldFollowMessages.value

fun isComposerFocusRequested(shouldRequestComposerFocus: MutableState<Boolean>): Boolean = shouldRequestComposerFocus.value

/**
 * Moves the followed list by the keyboard's inset change ([delta] px: up when it opens, down when it closes), so the
 * last message stays where it was above the composer; nothing moves while the LaTeX premeasure is pending.
 */
suspend fun awaitImeResize(
    displayMessages: List<ChatMessage>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageListState: LazyListState,
    isProgrammaticMessageScroll: MutableState<Boolean>,
    delta: Int,
) {
    if (shouldWaitForChatLatexPremeasure || displayMessages.isEmpty() || delta == 0) return
    isProgrammaticMessageScroll.value = true
    try {
        messageListState.scrollBy(delta.toFloat())
    } finally {
        isProgrammaticMessageScroll.value = false
    }
}
