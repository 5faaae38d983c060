package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatEntitlementDialogType
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelSelectionSheetState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope

// Binds the captured chat state so a picked model is applied only after the entitlement check.
private fun ModelSelectionFunction(
    modelSelectionSheetState: ChatModelSelectionSheetState,
    chatController: ChatController,
    isLoggedIn: Boolean,
    accessToken: String,
    userProfile: UserProfile?,
    onRequestLogin: (() -> Unit)?,
    scope: CoroutineScope,
    isMembershipCheckInFlight: MutableState<Boolean>,
    memberApi: MemberApi,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    cachedMemberLevel: MutableState<String?>,
    entitlementDialog: MutableState<ChatEntitlementDialogType?>
): (ChatModel, () -> Unit) -> Unit = { model, onSelected ->
    selectModelRespectingEntitlement(
        modelSelectionSheetState = modelSelectionSheetState,
        chatController = chatController,
        isLoggedIn = isLoggedIn,
        accessToken = accessToken,
        userProfile = userProfile,
        onRequestLogin = onRequestLogin,
        scope = scope,
        isMembershipCheckInFlight = isMembershipCheckInFlight,
        memberApi = memberApi,
        currentContentVisible = currentContentVisible,
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        cachedMemberLevel = cachedMemberLevel,
        entitlementDialog = entitlementDialog,
        model = model,
        onSelected = onSelected
    )
}
