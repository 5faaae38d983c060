/*
 * Switches the chat to image generation mode when loading runtime skills succeeds and merged
 * skills end up cached.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update

suspend fun ChatController.enterImageGenerationMode(
    accessToken: String,
    onAuthRequired: () -> Unit,
) {
    val result = apiProvider.loadRuntimeSkills(accessToken, forceRefresh = false)
    if (result.statusCode == 401) {
        onAuthRequired()
        return
    }
    // Unlike the coupon variant, this resolves the request even when the load failed, before the
    // cache is checked.
    apiProvider.resolveRequest()
    if (result.isSuccess && apiProvider.cachedMergedSkills != null) {
        setChatMode(ChatMode.ImageGeneration)
        return
    }
    uiState.update { state ->
        state.withSelectedModel(
            result.message ?: "未找到对应的妙招"
        )
    }
}
