/*
 * Looks up the chat session for a target and returns its display models only when that session is
 * in multi-model mode; both modes take the same path.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatMessageStatusUtils
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import app.home.state.ChatTarget

class MultiModelTargetResolver(
    val chatAdapter: HomeV2LiveChatPort,
    val mode: Int,
) : Function1<ChatTarget, List<*>?> {
    override fun invoke(chatTarget: ChatTarget): List<*>? {
        when (this.mode) {
            0 -> {
                // Null when no session is found or its mode is not multi-model.
                return this.chatAdapter.findSession(chatTarget)?.uiState?.value
                    ?.takeIf { it.mode == ChatMode.MultiModel }
                    ?.let { with(ChatMessageStatusUtils) { it.resolveDisplayModels() } }
            }

            else -> {
                return this.chatAdapter.findSession(chatTarget)?.uiState?.value
                    ?.takeIf { it.mode == ChatMode.MultiModel }
                    ?.let { with(ChatMessageStatusUtils) { it.resolveDisplayModels() } }
            }
        }
    }
}
