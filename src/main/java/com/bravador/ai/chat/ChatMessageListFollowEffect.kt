/*
 * Holds the inputs for one follow-to-bottom pass over the chat message list. When invoked, it
 * scrolls the list to the bottom only if the composer is focused, at least one message exists and
 * following is on. Every constructor value goes unchanged to scrollMessagesToBottom, which gets
 * the same MutableState holders, including the follow flag the guard reads.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor

class ChatMessageListFollowEffect(
    private val messageCount: Int,
    private val composerFocused: MutableState<Boolean>,
    private val shouldFollowMessages: MutableState<Boolean>,
    private val displayMessages: List<ChatMessage>,
    private val shouldWaitForChatLatexPremeasure: Boolean,
    private val messageListState: LazyListState,
    private val bottomAnchorIndex: Int,
    private val isProgrammaticMessageScroll: MutableState<Boolean>,
    private val protectedStreamingAssistantMessageKey: String?,
    private val activeStreamingResponseBodyAnchor: MessageBodyAnchor,
    private val density: Density,
    private val streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    private val streamingBodyTopPinnedMessageKey: MutableState<String?>,
    private val isMessageListInitialLayoutReady: MutableState<Boolean>,
) {
    /**
     * The checks run in order, focus first and then message count and the follow flag. Any failed
     * check returns without calling the scroll helper.
     */
    suspend operator fun invoke() {
            val isComposerFocused = isComposerFocused(composerFocused)
            if (!isComposerFocused) return
            val shouldFollow = shouldFollowMessages(shouldFollowMessages)
            // A count of zero or below means there is nothing to scroll to. For example, an empty
            // conversation with messageCount 0 returns here even while following is on.
            if (messageCount <= 0 || !shouldFollow) return
            // The follow flag read above is also passed into the helper along with the other
            // mutable states, so both work on the same state objects.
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
