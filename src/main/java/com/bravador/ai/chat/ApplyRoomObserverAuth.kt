/*
 * Marks the chat controller as authenticated only when the user is logged in and the room observer
 * is active, and passes the token and login callback through.
 */
package com.bravador.ai.chat

@Suppress("unused")
private fun applyRoomObserverAuth(
    chatController: ChatController,
    accessToken: String?,
    isLoggedIn: Boolean,
    isRoomObserverActive: Boolean,
    onRequestLogin: () -> Unit,
) {
    chatController.updateAuthState(
        isAuthenticated = isLoggedIn && isRoomObserverActive,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
    )
}
