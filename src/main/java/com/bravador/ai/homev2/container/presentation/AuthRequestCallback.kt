/*
 * Sends a pin or unpin request for a chat session and writes the reply into the home host's chat
 * history state. AuthRequestCallback picks the flag from pin and hands off to updatePinned on
 * services.factory. That call returns at once, because the request runs in the factory's scope and
 * updates the home controller's uiState later.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostFactory
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatSession
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthRequestCallback(
    private val services: ChatHostRegistry,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val pin: Int,
) : (ChatSession) -> Unit {
    override fun invoke(p1: ChatSession) {
        // A pin of 0 requests pinning; any other value, such as 1 or -1, requests unpinning.
        when (pin) {
            0 -> services.factory.updatePinned(services.homeHost.controller, accessToken, p1, true, onAuthRequired)
            else -> services.factory.updatePinned(services.homeHost.controller, accessToken, p1, false, onAuthRequired)
        }
    }
}

/**
 * Pins or unpins [session] at the server (ChatApi.pinSession); a 401 asks for login, a failure shows as [controller]'s
 * history error. Pinned chats then come first in its history, the rest keep their order (a stable sort).
 */
private fun ChatHostFactory.updatePinned(
    controller: ChatController,
    accessToken: String,
    session: ChatSession,
    pinned: Boolean,
    onAuthRequired: () -> Unit,
) {
    scope.launch {
        val result = service.pinSession(accessToken, session.id, pinned)
        // On 401 only onAuthRequired runs, so the history and any earlier error stay as they were.
        if (result.statusCode == 401) return@launch onAuthRequired()
        controller.uiState.update { state ->
            val history = state.history
            // On failure the sessions keep their order. it.pinned == true treats a null flag as
            // unpinned, so pinning C in [A false, B true, C null] gives [B, C, A].
            state.copy(
                history = if (!result.isSuccess) history.copy(error = result.message ?: ChatApi.NETWORK_ERROR)
                else history.copy(
                    error = null,
                    sessions = history.sessions.map { if (it.id == session.id) it.copy(pinned = pinned) else it }
                        .sortedByDescending { it.pinned == true },
                ),
            )
        }
    }
}
