/*
 * Checks the member level to decide whether multi-chat premium access is allowed. The outcome
 * counts only while the request is current and the user is unchanged. A 401 asks for login. A
 * success stores the plan source and decides from it whether the level is pro. Anything else
 * reports the message or a fixed fallback to onFailure.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.chat.ApiErrorChecks

internal class RequestMultiChatPremiumAccessAction(
    private val actions: HomeV2AccountActions,
    private val requestedUserId: String,
    private val isRequestCurrent: () -> Boolean,
    private val onFailure: (String) -> Unit,
    private val onDecision: (Boolean?) -> Unit,
) {
    suspend fun invoke() {
        var decision: Boolean? = null
        try {
            val result = actions.multiChatMemberApi.fetchMemberLevel(
                token = actions.accessToken,
                userId = requestedUserId,
            )
            // A stale request or a changed user skips every callback except the ones in finally,
            // so decision stays null.
            if (isRequestCurrent() && requestedUserId == actions.currentUser.userId) {
                when {
                    result.statusCode == 401 -> actions.onRequestLogin()
                    else -> {
                        val memberLevel = result.value?.memberLevel
                        if (result.isSuccess && memberLevel != null) {
                            actions.settingsState.planSource.value = memberLevel
                            decision = ApiErrorChecks.isProModel(memberLevel)
                        } else {
                            onFailure(result.message ?: "网络连接失败")
                        }
                    }
                }
            }
        } finally {
            actions.setMultiChatAccessGranted(false)
            onDecision(decision)
        }
    }
}
