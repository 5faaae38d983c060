/*
 * Declares the chat configuration composition local, with ChatLocalDefaults(12) as its default
 * factory.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.compositionLocalOf

object ChatLocals3 {
    val localChatConfig = compositionLocalOf(defaultFactory = ChatLocalDefaults(12))
}
