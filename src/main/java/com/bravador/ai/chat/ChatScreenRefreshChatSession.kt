/*
 * Reopens the given session through the chat controller, returning openSession's result.
 */
package com.bravador.ai.chat

internal suspend fun chatScreenRefreshChatSession(
    chatController: ChatController,
    accessToken: String,
    sessionId: String
) = chatController.openSession(accessToken = accessToken, sessionId = sessionId)
