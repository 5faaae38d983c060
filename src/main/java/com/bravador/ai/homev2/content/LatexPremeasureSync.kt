/*
 * Exposes message-list scroll syncing under a second name: latexPremeasureSync passes every
 * argument unchanged to syncMessageListScroll and adds no logic of its own. Whether anything waits
 * for LaTeX premeasurement depends only on the shouldWaitForChatLatexPremeasure flag it forwards.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.render.MessageBodyAnchor
import com.bravador.ai.chat.ChatMessage

/**
 * The MutableState arguments are passed as the state holders themselves, so any writes
 * syncMessageListScroll makes to the follow, pin or layout-ready flags land in the caller's state.
 * Because this is a suspend function, it finishes only when syncMessageListScroll does.
 */
internal suspend fun latexPremeasureSync(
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
    isMessageListInitialLayoutReady: MutableState<Boolean>
) {
    syncMessageListScroll(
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
        isMessageListInitialLayoutReady = isMessageListInitialLayoutReady
    )
}
