package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger

private class ChatHostRegistryLoadModels(
    private val host: ChatHostRegistry,
    private val accessToken: String,
    private val toastHost: ChatController,
    private val onAuthRequired: (() -> Unit)?,
    private val onLoadError: ((String) -> Unit)?,
) {
    suspend operator fun invoke() {
        val result = host.factory.capabilityStore.loadModels(accessToken)
        // State is read after loading finishes so the update sees the newly loaded models.
        val state = host.factory.capabilityStore.getState(false)
        val errorMessage = if (!result.isSuccess) result.message else null
        host.applyStateUpdate(state, toastHost, errorMessage)
        if (errorMessage != null) onLoadError?.invoke(errorMessage)
        // Checked separately from the error, so a 401 can trigger both callbacks.
        if (result.statusCode == 401) onAuthRequired?.invoke()
        AppLogger.debug("Chat") {
            "capability loadModels result success=${result.isSuccess} status=${result.statusCode} modelCount=${(result.data ?: emptyList()).size} selectedModel=${state.selectedModel}"
        }
    }
}
