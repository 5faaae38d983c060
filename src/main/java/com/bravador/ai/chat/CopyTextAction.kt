/*
 * Wraps copying as a (String) -> Unit callback that passes the text, the context and both shared
 * states to copyText with a fixed label.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState

private class CopyTextAction(
    private val context: Context,
    private val messageState: MutableState<ChatMessage?>,
    private val visibleState: MutableState<Boolean>,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(content: String) {
        when (mode) {
            0 -> copyText(context, messageState, visibleState, "复制", content)
            else -> copyText(context, messageState, visibleState, "复制", content)
        }
    }

}
