/*
 * Fetches an artifact with the access token and reduces the outcome to an optional error message
 * for the caller.
 */
package com.bravador.ai.chat

private suspend fun previewAgentArtifactMessage(
    chatController: ChatController,
    accessToken: String,
    id: String,
    onRequestLogin: () -> Unit,
): String? {
    // 请求失败时返回错误信息，成功时返回 null。
    val result = chatController.fetchWithAuth(
        accessToken = accessToken,
        fileId = id,
        onRequestLogin = onRequestLogin,
    )
    // takeIf turns any successful result into null, even when that result also carries a message.
    return result.takeIf { !it.isSuccess }?.message
}
