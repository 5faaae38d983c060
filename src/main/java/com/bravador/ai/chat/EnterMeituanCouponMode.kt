/*
 * Switches the chat to coupon mode when runtime skills load and a primary skill is cached; any
 * other outcome except 401 shows a message.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update

suspend fun ChatController.enterMeituanCouponMode(
    accessToken: String,
    onAuthRequired: () -> Unit,
) {
    val result = apiProvider.loadRuntimeSkills(accessToken, forceRefresh = false)
    if (result.statusCode == 401) {
        onAuthRequired()
        return
    }
    if (result.isSuccess) {
        // resolveRequest runs only after a successful load.
        apiProvider.resolveRequest()
        if (apiProvider.cachedPrimarySkill != null) {
            setChatMode(ChatMode.MeituanCoupon)
            return
        }
    }
    uiState.update { state ->
        state.withSelectedModel(result.message ?: "未找到对应的妙招")
    }
}
