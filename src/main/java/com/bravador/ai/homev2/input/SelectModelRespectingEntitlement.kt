/*
 * Checks the user's membership level before a model choice takes effect. A 401 closes the sheet
 * and asks for login, a failed lookup shows an error, a pro level calls onAllowed, and any other
 * level opens the premium-model dialog. Each outcome is reported with the model name and flowId.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ApiErrorChecks
import com.bravador.ai.chat.ChatEntitlementDialogType
import com.bravador.ai.chat.ModelInfo
import com.bravador.ai.chat.ModelSelectionSheetState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile

internal suspend fun selectModelRespectingEntitlement(
    memberApi: MemberApi,
    accessToken: String,
    userProfile: UserProfile,
    model: ModelInfo,
    flowId: String,
    modelSelectionSheetState: ModelSelectionSheetState,
    onRequestLogin: () -> Unit,
    chatController: HomeV2ComposerRuntime,
    onAllowed: () -> Unit,
    input: HomeV2InputState,
    cachedMemberLevel: MutableState<String?>,
    entitlementDialog: MutableState<ChatEntitlementDialogType?>,
    isMembershipCheckInFlight: MutableState<Boolean>,
) {
    try {
        val response = memberApi.fetchMemberLevel(accessToken, userProfile.userId.orEmpty())
        // The 401 check comes before the success check, so an auth failure leads to login instead
        // of an error message.
        if (response.statusCode == 401) {
            AnalyzeTracker.trackChatModelSelected(model.displayName, "auth_required", flowId)
            modelSelectionSheetState.cancel()
            onRequestLogin()
            return
        }
        val memberLevel = response.value?.memberLevel
        if (!response.isSuccess || memberLevel == null) {
            AnalyzeTracker.trackChatModelSelected(model.displayName, "lookup_failed", flowId)
            input.setError(response.message ?: "网络连接失败")
            return
        }

        // The level is cached before the pro check, so it is stored whether the model is then
        // allowed or blocked.
        cachedMemberLevel.value = memberLevel
        if (ApiErrorChecks.isProModel(memberLevel)) {
            AnalyzeTracker.trackChatModelSelected(model.displayName, "success", flowId)
            onAllowed()
        } else {
            AnalyzeTracker.trackChatModelSelected(model.displayName, "blocked", flowId)
            entitlementDialog.value = ChatEntitlementDialogType.PremiumModel
        }
    } finally {
        // The in-flight flag is cleared on every exit, including early returns and thrown errors.
        isMembershipCheckInFlight.value = false
    }
}
