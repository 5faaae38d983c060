/*
 * Fetches the chat model list with the stored token and hands it to the host's state update,
 * passing null when the fetch fails. It then reports any failure and a 401 through the optional
 * callbacks, and logs the outcome.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger

internal class ChatHostRegistryLoadModels(
    private val host: ChatHostRegistry,
    private val accessToken: String,
    private val toastHost: ChatController,
    private val onAuthRequired: (() -> Unit)?,
    private val onLoadError: ((String) -> Unit)?,
) {
    suspend operator fun invoke() {
        val result = host.factory.service.fetchModels(accessToken, "chat", false, "fetchModels")
        // A failure with no message falls back to ChatApi.NETWORK_ERROR.
        val errorMessage = if (!result.isSuccess) result.message ?: ChatApi.NETWORK_ERROR else null
        // The state update runs even on failure, with null in place of a model list.
        host.applyStateUpdate(result.value.takeIf { result.isSuccess }, toastHost, null)
        if (errorMessage != null) onLoadError?.invoke(errorMessage)
        // This is checked separately, so a failed 401 calls onLoadError first and then
        // onAuthRequired.
        if (result.statusCode == 401) onAuthRequired?.invoke()
        AppLogger.debug("Chat") {
            "capability loadModels result success=${result.isSuccess} status=${result.statusCode} modelCount=${(result.value ?: emptyList()).size}"
        }
    }
}
