/*
 * Checks the signed-in user's member level to decide whether a chosen chat model may be used. A
 * 401 cancels the selection sheet and asks for login. A usable level is cached, then either
 * records the selection and calls onAllowed, or opens the premium-model dialog. Any other result
 * shows a toast.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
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
    chatController: ChatController,
    onAllowed: () -> Unit,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    cachedMemberLevel: MutableState<String?>,
    entitlementDialog: MutableState<ChatEntitlementDialogType?>,
    isMembershipCheckInFlight: MutableState<Boolean>
) {
    try {
        val memberResult = memberApi.fetchMemberLevel(accessToken, userProfile.userId.orEmpty())
        if (memberResult.statusCode == 401) {
            AnalyzeTracker.trackChatModelSelected(model.displayName, "auth_required", flowId)
            modelSelectionSheetState.cancel()
            onRequestLogin()
        } else {
            val level = memberResult.value?.memberLevel
            // A successful response with a null memberLevel counts as a failed lookup, not as a
            // blocked user.
            if (memberResult.isSuccess && level != null) {
                cachedMemberLevel.value = level
                // Only the member level decides this; the chosen model itself is never checked
                // here.
                if (ApiErrorChecks.isProModel(level)) {
                    chatController.recordModelSelection(model.displayName, flowId)
                    onAllowed()
                } else {
                    AnalyzeTracker.trackChatModelSelected(model.displayName, "blocked", flowId)
                    entitlementDialog.value = ChatEntitlementDialogType.PremiumModel
                }
            } else {
                AnalyzeTracker.trackChatModelSelected(model.displayName, "lookup_failed", flowId)
                showToast(
                    chatToastMessage,
                    chatToastRevision,
                    memberResult.message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"
                )
            }
        }
    } finally {
        // Runs on every exit, including exceptions and coroutine cancellation. Callers should set
        // the flag to true before calling.
        isMembershipCheckInFlight.value = false
    }
}
