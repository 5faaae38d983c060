/*
 * Opens a link through the chat screen actions with the held context, returning their Boolean
 * result.
 */
package com.bravador.ai.ui.screens.shopping

import android.content.Context
import com.bravador.ai.chat.ChatScreenActions

class ChatWebPreviewOpener(private val receiver: Context) : (String) -> Boolean {
    override fun invoke(value: String): Boolean =
        ChatScreenActions.openLink(receiver, value)
}
