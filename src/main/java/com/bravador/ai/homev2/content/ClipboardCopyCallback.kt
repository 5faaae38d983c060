/*
 * Wraps copyChatTextToClipboard as a (text, title) function object. The context and the toast
 * state it needs are bound at construction, so callers supply only the text and the title.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Toast state is held as State objects, not as their values, so reads happen when the callback is
 * invoked.
 */
private class ClipboardCopyCallback(
    private val context: Context,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) : (String, String) -> Unit {
    override fun invoke(text: String, title: String) {
        copyChatTextToClipboard(
            context = context,
            currentContentVisible = currentContentVisible,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            text = text,
            title = title
        )
    }
}
