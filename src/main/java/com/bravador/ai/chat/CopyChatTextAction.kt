/*
 * Adapts copyChatTextToClipboard to a (text, label) function type. The context and the toast
 * message and revision states are captured once, so each call supplies only the text and its
 * label.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState

private class CopyChatTextAction(
    private val context: Context,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) : (String, String) -> Unit {
    override fun invoke(text: String, label: String) {
        copyChatTextToClipboard(
            context = context,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            text = text,
            label = label,
        )
    }
}
