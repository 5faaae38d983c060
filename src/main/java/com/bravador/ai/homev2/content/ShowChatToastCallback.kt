/*
 * Adapts showChatToast to a single-argument function object whose argument is the message text.
 * The visibility flag and the message and revision state holders are bound at construction.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class ShowChatToastCallback(
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) : (String) -> Unit {
    override fun invoke(value: String) {
        showChatToast(
            currentContentVisible = currentContentVisible,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            message = value
        )
    }
}
