/*
 * Adapts openChatShare to a single-argument function object: the argument becomes shareText and
 * every other parameter comes from the constructor. Results reach the UI through the shared toast
 * and shareRequest state holders.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.share.ChatShareRequest

/**
 * isLoggedIn, accessToken and displayMessages are plain values fixed at construction, unlike the
 * State fields. A new instance is therefore needed when the login or the message list changes.
 */
private class OpenChatShareCallback(
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val displayMessages: List<ChatMessage>,
    private val state: State<ChatUiState>,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val messageDeleteBusySessionIds: State<Set<String>>,
    private val shareRequest: MutableState<ChatShareRequest?>
) : (String) -> Unit {
    override fun invoke(value: String) {
        openChatShare(
            isLoggedIn = isLoggedIn,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            displayMessages = displayMessages,
            state = state,
            currentContentVisible = currentContentVisible,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            messageDeleteBusySessionIds = messageDeleteBusySessionIds,
            shareRequest = shareRequest,
            shareText = value
        )
    }
}
