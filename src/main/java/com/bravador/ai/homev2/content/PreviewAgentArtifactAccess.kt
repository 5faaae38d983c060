package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatController

// Returns the error message of a failed access lookup, or null when it succeeded.
private suspend fun previewAgentArtifactAccess(
    chatController: ChatController,
    accessToken: String?,
    id: String,
    onRequestLogin: () -> Unit,
): String? {
    val result = chatController.fetchArtifactAccess(
        accessToken = accessToken,
        fileId = id,
        onRequestLogin = onRequestLogin,
    )
    // A success yields null even if it has a message, and a failure without a message also yields
    // null.
    return result.takeIf { !it.isSuccess }?.message
}
