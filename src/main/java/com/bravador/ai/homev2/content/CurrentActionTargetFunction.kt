package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatMessage

// Tells whether a message is the current action target.
private fun CurrentActionTargetFunction(
    chatController: ChatController,
    captureActionTarget: (ChatMessage) -> Unit
): (ChatMessage) -> Boolean = { message ->
    currentActionTarget(
        chatController = chatController,
        captureActionTarget = captureActionTarget,
        message = message
    )
}
