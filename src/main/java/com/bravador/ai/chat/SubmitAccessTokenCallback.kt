/*
 * Forwards submitted text to submitPendingHome together with the token and login callback captured
 * at construction. A null token is passed on as is.
 */
package com.bravador.ai.chat

internal class SubmitAccessTokenCallback(
    private val chatController: ChatController,
    private val accessToken: String?,
    private val onRequestLogin: () -> Unit,
) : suspend (String) -> Unit {
    override suspend fun invoke(text: String) {
        chatController.submitPendingHome(
            accessToken = accessToken,
            text = text,
            onRequestLogin = onRequestLogin,
        )
    }
}
