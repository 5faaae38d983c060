package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatModelUtils
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import app.home.state.ChatTarget

class MultiModelTargetResolver(
    val chatAdapter: HomeV2LiveChatPort,
    val mode: Int,
) : Function1<ChatTarget, List<*>?> {
    override fun invoke(chatTarget: ChatTarget): List<*>? {
        // Both modes run the same lookup. The result is null when no session matches the id or the
        // session is not in multi-model mode.
        when (this.mode) {
            0 -> {
                val target = chatTarget.id
                return this.chatAdapter.findSession(target)?.uiState?.value
                    ?.takeIf { it.mode == ChatMode.MultiModel }
                    ?.let { ChatModelUtils.resolveDisplayModels(it) }
            }

            else -> {
                val target = chatTarget.id
                return this.chatAdapter.findSession(target)?.uiState?.value
                    ?.takeIf { it.mode == ChatMode.MultiModel }
                    ?.let { ChatModelUtils.resolveDisplayModels(it) }
            }
        }
    }
}
