package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/** The chat screen's helpers that its parts call by this name. */
object ChatScreenActions {
    fun showChatToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
        com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, text)

    fun showToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
        com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, text)

    fun setShouldFollowMessages(shouldFollowMessages: MutableState<Boolean>, follow: Boolean) {
        shouldFollowMessages.value = follow
    }
}
