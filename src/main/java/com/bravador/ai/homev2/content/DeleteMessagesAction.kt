/*
 * Forwards a message-deletion request to ChatController, taking the user id from the given profile
 * and returning the controller's ChatGatewayResult unchanged.
 */
package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatMessageDeleteRequest
import com.bravador.ai.user.UserProfile

/**
 * Suspends for as long as ChatController.deleteMessages does. onRequestLogin is only passed
 * through and is never called here.
 */
private suspend fun deleteMessagesAction(
    chatController: ChatController,
    request: ChatMessageDeleteRequest,
    userProfile: UserProfile,
    accessToken: String?,
    onRequestLogin: () -> Unit,
    selectedIds: Set<String>
): ChatGatewayResult<Unit> {
    return chatController.deleteMessages(
        request = request,
        selectedIds = selectedIds,
        userId = userProfile.userId,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin
    )
}
