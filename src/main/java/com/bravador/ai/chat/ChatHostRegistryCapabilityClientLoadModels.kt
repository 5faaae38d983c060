/*
 * Asks the registry's capability client for the model list, then applies a selected model built
 * from the client's default id, name and provider and logs a one-line summary of the result.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger

internal suspend fun ChatHostRegistry.loadModels2(accessToken: String, toastHost: ToastHost) {
    val client = state.capabilityClient
    val result = client.loadModels(accessToken)
    val selectedModel = SelectedModelState(
        modelId = client.defaultModelId,
        modelName = client.defaultModelName,
        providerName = client.defaultProviderName,
        loading = false,
    )
    applySelectedModel(
        selectedModel,
        toastHost,
        result.errorMessage.takeUnless { result.success },
    )
    AppLogger.info("Chat") { describeCapabilityResult(result, selectedModel) }
}

/**
 * A null model list is counted as zero models.
 */
internal fun describeCapabilityResult(
    result: CapabilityResponse,
    selectedModel: SelectedModelState,
): String =
    "capability loadModels result success=${result.success} status=${result.statusCode} modelCount=${(result.models ?: emptyList()).size} selectedModel=${selectedModel.modelId}"
