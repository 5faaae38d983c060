/*
 * Draws two full-size overlays whose state lives in shared ListState holders: an info page for the
 * current multi-model chat and a model-picking sheet. Other code opens an overlay by writing to
 * these holders, and the dismiss callbacks here reset them. Both overlays read their model data
 * from chatState, and both compute pro access from the cached member level.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.ApiErrorChecks
import com.bravador.ai.chat.multichat.MultiChatInfoPage
import com.bravador.ai.chat.multichat.MultiChatModelSheet
import com.bravador.ai.user.UserProfile
import app.state2.ListState

/**
 * Shows the multi-chat info page and the multi-chat model sheet on top of the home screen.
 */
@Composable
fun BoxScope.HomeV2MultiChatOverlays(
    listState: ListState,
    chatState: ChatUiState,
    userProfile: UserProfile,
    multiChatCachedMemberLevel: String,
    updateMultiChatModels: (List<String>?) -> Unit,
    updateMultiChatTitle: (String?) -> Unit,
    requestMultiChatPremiumModelAccess: (Any?) -> Unit,
    requestMultiChatCreationPremiumModelAccess: (Any?) -> Unit,
    sheetTitle: String?,
    openSettingsPage: (SettingsProfilePage) -> Unit,
    confirmMultiChatModels: (List<String>?) -> Unit,
) {
    // These holders are used under other meanings: isRefreshing is the info-page flag, selected is
    // the sheet mode, items is the sheet's chosen models and hasMore is a sheet flag.
    val infoVisible = listState.isRefreshing
    val sheetModelsMode = listState.selected
    val sheetSelectedModels = listState.items
    val sheetVisible = listState.hasMore

    // The info page draws only when the flag is set and the chat is in multi-model mode, so the
    // flag can stay true with nothing shown.
    if (infoVisible.value && chatState.mode == ChatMode.MultiModel) {
        // Stored session that belongs to the current session id
        val matchedSession = chatState.sessionId?.let { sessionId ->
            chatState.history.sessions.firstOrNull { it.id == sessionId }
        }
        // Dismissing writes false into the shared flag, which drops the page on the next
        // composition.
        val onDismiss = remember(infoVisible) {
            { infoVisible.value = false }
        }
        // This is recomputed on every recomposition, so a new cached level applies without
        // reopening the page.
        val hasProMemberAccess = ApiErrorChecks.isProModel(multiChatCachedMemberLevel)
        val openSettings = remember(infoVisible, openSettingsPage) {
            DrawerClickAction(5, openSettingsPage, infoVisible)
        }

        MultiChatInfoPage(
            chatState.selectedModels,
            chatState.availableModels,
            chatState.selectedModel,
            chatState.title,
            matchedSession?.title,
            chatState.sessionId,
            userProfile,
            onDismiss = onDismiss,
            updateMultiChatModels = updateMultiChatModels,
            updateMultiChatTitle = updateMultiChatTitle,
            hasProMemberAccess,
            requestPremiumModelAccess = requestMultiChatPremiumModelAccess,
            openSettings = { openSettings.invoke() },
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
        )
    }

    val creationMode = sheetModelsMode.value
    // The sheet is shown only when a mode is set; the hasMore flag is not read here.
    if (creationMode != null) {
        val modelList = chatState.availableModels
        val model = chatState.selectedModel
        val selectedModels = sheetSelectedModels.value
        val proMember = ApiErrorChecks.isProModel(multiChatCachedMemberLevel)
        val loadingModels = chatState.isLoadingModels
        val m = Modifier.fillMaxSize().align(Alignment.Center)
        val onModelsChanged = remember(sheetSelectedModels, sheetVisible) {
            SessionStateCallback(1, sheetSelectedModels, sheetVisible)
        }
        // Dismissing resets all three holders together: the mode becomes null, which hides the
        // sheet, and the selection is emptied so the next opening starts blank.
        val onDismissSheet = remember(sheetModelsMode, sheetSelectedModels, sheetVisible) {
            {
                sheetModelsMode.value = null
                sheetSelectedModels.value = emptyList()
                sheetVisible.value = false
            }
        }
        // The sheet's settings action always opens the membership plan page.
        val openSettings = remember(openSettingsPage) {
            { openSettingsPage(SettingsProfilePage.MembershipPlan) }
        }
        MultiChatModelSheet(
            creationMode,
            modelList,
            model,
            selectedModels,
            onModelsChanged,
            onDismissSheet,
            confirmMultiChatModels,
            proMember,
            requestMultiChatPremiumModelAccess,
            openSettings,
            m,
            loadingModels,
            requestMultiChatCreationPremiumModelAccess,
            sheetTitle,
        )
    }
}
