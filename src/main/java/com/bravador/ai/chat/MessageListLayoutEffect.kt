/*
 * Captures the inputs of one message-list scroll pass and replays them as a suspend
 * (CoroutineScope) -> Unit, so the pass can run wherever such an effect block is expected. Plain
 * values such as displayMessages, messageCount and bottomAnchorIndex are fixed at construction.
 * The MutableState fields are passed on as shared holders, so any change made through them is seen
 * by other code holding the same states, including the following, pinning and layout-ready flags.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor
import kotlinx.coroutines.CoroutineScope

/**
 * Non-state parameters are captured once. A later change to the message list or its count reaches
 * the scroll only through a new instance.
 */
internal class MessageListLayoutEffect(
    private val displayMessages: List<ChatMessage>,
    private val shouldWaitForChatLatexPremeasure: Boolean,
    private val messageListState: LazyListState,
    private val messageCount: Int,
    private val bottomAnchorIndex: Int,
    private val isProgrammaticMessageScroll: MutableState<Boolean>,
    private val protectedStreamingAssistantMessageKey: String,
    private val activeStreamingResponseBodyAnchor: MessageBodyAnchor?,
    private val density: Density,
    private val streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    private val streamingBodyTopPinnedMessageKey: MutableState<String?>,
    private val shouldFollowMessages: MutableState<Boolean>,
    private val isMessageListInitialLayoutReady: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not passed on. All work goes to scrollMessagesToBottom, and invoke
     * returns only when that suspend call returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Every constructor field is forwarded by name, one for one. Adding a parameter to
        // scrollMessagesToBottom therefore needs a matching field here.
        scrollMessagesToBottom(
            displayMessages = displayMessages,
            shouldWaitForChatLatexPremeasure = shouldWaitForChatLatexPremeasure,
            messageListState = messageListState,
            messageCount = messageCount,
            bottomAnchorIndex = bottomAnchorIndex,
            isProgrammaticMessageScroll = isProgrammaticMessageScroll,
            protectedStreamingAssistantMessageKey = protectedStreamingAssistantMessageKey,
            activeStreamingResponseBodyAnchor = activeStreamingResponseBodyAnchor,
            density = density,
            streamingBodyTopFollowBypassMessageKey = streamingBodyTopFollowBypassMessageKey,
            streamingBodyTopPinnedMessageKey = streamingBodyTopPinnedMessageKey,
            shouldFollowMessages = shouldFollowMessages,
            isMessageListInitialLayoutReady = isMessageListInitialLayoutReady,
        )
    }
}
