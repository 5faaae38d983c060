/*
 * Decides what happens when a chat model is picked: non-premium models succeed at once, while
 * premium models need a signed-in user and then a membership check launched in the given scope.
 * Each early outcome is recorded with AnalyzeTracker under one flow id. The shared
 * isMembershipCheckInFlight flag is set here before launching and is handed to
 * selectModelRespectingEntitlement, together with the cached member level and entitlement dialog
 * state.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatEntitlementDialogType
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelSelectionSheetState
import com.bravador.ai.chat.ApiErrorChecks
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomeV2ModelSelectionAction(
    private val modelSelectionSheetState: ChatModelSelectionSheetState,
    private val chatController: HomeV2ComposerRuntime,
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val userProfile: UserProfile,
    private val onRequestLogin: () -> Unit,
    private val scope: CoroutineScope,
    private val isMembershipCheckInFlight: MutableState<Boolean>,
    private val memberApi: MemberApi,
    private val input: HomeV2InputState,
    private val cachedMemberLevel: MutableState<String?>,
    private val entitlementDialog: MutableState<ChatEntitlementDialogType?>
) : (ChatModel, () -> Unit) -> Unit {
    override fun invoke(model: ChatModel, onSuccess: () -> Unit) {
        // Reuses the sheet's current flow id so that all events of one selection share it; an
        // empty id gets a fresh random UUID instead.
        val flowId = modelSelectionSheetState.currentFlowId.ifEmpty { UUID.randomUUID().toString() }
        if (!ApiErrorChecks.isPremiumOnly(model)) {
            AnalyzeTracker.instance.trackChatModelSelected(model.displayName, "success", flowId)
            onSuccess.invoke()
            return
        }
        // Premium models need a signed-in user before the membership check can run.
        if (!isLoggedIn || accessToken.isBlank() || userProfile.userId.isBlank()) {
            AnalyzeTracker.instance.trackChatModelSelected(model.displayName, "auth_required", flowId)
            modelSelectionSheetState.cancel()
            onRequestLogin.invoke()
            return
        }
        // A second pick while a check is still running is dropped, so only one membership request
        // runs at a time.
        if (isMembershipCheckInFlight.value) return

        // Set before launching, so picks that arrive before the coroutine starts also see the
        // flag.
        isMembershipCheckInFlight.value = true
        scope.launch {
            selectModelRespectingEntitlement(
                memberApi = memberApi,
                accessToken = accessToken,
                userProfile = userProfile,
                model = model,
                flowId = flowId,
                modelSelectionSheetState = modelSelectionSheetState,
                onRequestLogin = onRequestLogin,
                chatController = chatController,
                onSuccess = onSuccess,
                input = input,
                cachedMemberLevel = cachedMemberLevel,
                entitlementDialog = entitlementDialog,
                isMembershipCheckInFlight = isMembershipCheckInFlight
            )
        }
    }
}
