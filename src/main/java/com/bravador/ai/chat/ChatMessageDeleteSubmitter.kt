/*
 * Turns ChatController.deleteMessages into a suspend function of message ids. The request, the
 * profile's userId, the token and the login callback are bound up front, so a caller passes only
 * the ids and gets the controller's nullable ChatActionResult.
 */
package com.bravador.ai.chat

import com.bravador.ai.user.UserProfile

class ChatMessageDeleteSubmitter(
    private val chatController: ChatController,
    private val request: ChatMessageDeleteRequest,
    private val userProfile: UserProfile,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
) : suspend (Set<String>) -> ChatActionResult? {
    override suspend fun invoke(messageIds: Set<String>): ChatActionResult? = chatController.deleteMessages(
        request = request,
        messageIds = messageIds,
        currentUserId = userProfile.userId,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
    )
}
