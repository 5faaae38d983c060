/*
 * Wraps showChatToast as a (String) -> Unit, pairing each message with the shared revision state
 * on every call.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal class ChatScreenShowToastCallback(
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        chatToastMessage.showChatToast(chatToastRevision, message)
    }
}
