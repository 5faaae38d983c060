package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatSession

class AuthRequestCallback(
    private val services: ChatHostRegistry,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val pin: Int,
) : (ChatSession) -> Unit {
    override fun invoke(p1: ChatSession) {
        // Only pin 0 pins. Any other value unpins, not just 1.
        when (pin) {
            0 -> services.factory.messageStore.updatePinned(services.homeHost.controller, accessToken, p1, true, onAuthRequired)
            else -> services.factory.messageStore.updatePinned(services.homeHost.controller, accessToken, p1, false, onAuthRequired)
        }
    }
}
