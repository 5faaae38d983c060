/*
 * Picks a chat model from the selection sheet and gates premium-only models on a membership check.
 * A model that is not premium-only is recorded and the sheet closes at once. A premium model needs
 * a login, a token and a userId; without them the sheet is cancelled and login is requested.
 * Otherwise a shared in-flight flag is raised and selectModelRespectingEntitlement runs in the
 * scope. It gets closeAfterSelection as onAllowed, along with the toast, cached member level,
 * dialog and flag states.
 */
package com.bravador.ai.chat

import java.util.UUID
import kotlinx.coroutines.launch
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile

internal class SelectModelRespectingEntitlementHandler(
    private val modelSelectionSheetState: ModelSelectionSheetState,
    private val chatController: ChatController,
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val userProfile: UserProfile,
    private val onRequestLogin: () -> Unit,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isMembershipCheckInFlight: androidx.compose.runtime.MutableState<Boolean>,
    private val memberApi: MemberApi,
    private val chatToastMessage: androidx.compose.runtime.MutableState<String?>,
    private val chatToastRevision: androidx.compose.runtime.MutableState<Int>,
    private val cachedMemberLevel: androidx.compose.runtime.MutableState<String?>,
    private val entitlementDialog: androidx.compose.runtime.MutableState<ChatEntitlementDialogType?>,
) : (ChatModel, () -> Unit) -> Unit {
    override fun invoke(model: ChatModel, closeAfterSelection: () -> Unit) {
        // The open sheet request's id is reused so every analytics event for this selection shares
        // one action id. A random UUID is used only when no request is open.
        val flowId = modelSelectionSheetState.currentRequest?.id?.toString() ?: UUID.randomUUID().toString()
        // Free models skip the login and membership checks and are recorded through the controller
        // with the flow id.
        if (!ApiErrorChecks.isPremiumOnly(model)) {
            chatController.recordModelSelection(
                modelName = model.displayName,
                actionId = flowId,
            )
            closeAfterSelection()
            return
        }

        // A blank token or a null or blank userId counts as signed out, just like the login flag
        // being false.
        if (!isLoggedIn || accessToken.isBlank() || userProfile.userId.isNullOrBlank()) {
            AnalyzeTracker.trackChatModelSelected(model.displayName, "auth_required", flowId)
            modelSelectionSheetState.cancel()
            onRequestLogin()
            return
        }

        // A tap made while a check is running is dropped without an analytics event or any
        // feedback.
        if (isMembershipCheckInFlight.value) {
            return
        }

        // The flag is set before launch, so a tap that comes before the coroutine starts already
        // sees it.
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
                onAllowed = closeAfterSelection,
                chatToastMessage = chatToastMessage,
                chatToastRevision = chatToastRevision,
                cachedMemberLevel = cachedMemberLevel,
                entitlementDialog = entitlementDialog,
                isMembershipCheckInFlight = isMembershipCheckInFlight,
            )
        }
    }
}
