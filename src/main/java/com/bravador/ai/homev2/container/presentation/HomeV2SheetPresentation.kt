/*
 * Composes the sheet-style chat host over the whole box while sheet chat is enabled, turning the
 * screen's action holders into the plain callbacks that host expects. Each callback is remembered
 * against the holder it comes from, so the host gets the same function instances across
 * recompositions until that holder is replaced. The open flag comes from the home state's pending
 * action, and everything is handed to renderSheetChatHost.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.state2.HomeScreenState
import app.state2.ListState
import com.bravador.ai.renderSheetChatHost
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.user.UserProfile

@Composable
fun BoxScope.renderSheetPresentation(
    homeState: HomeScreenState,
    listState: ListState,
    showSheetChat: Boolean,
    activeSheetChatHostId: String,
    activeSheetChatHostIdValue: String,
    chatHostRegistry: ChatHostRegistry,
    accessToken: String,
    onRequestLogin: () -> Unit,
    userProfile: UserProfile,
    ttsEnabled: Boolean,
    ttsVoiceNudgeShown: Boolean,
    setStreamTtsEnabledFromChat: (Boolean) -> Unit,
    requestTtsVoiceDiscoveryNudge: () -> Unit,
    openVideoSearch: (String, String) -> Unit,
    noticeActions: HomeV2NoticeActions,
    browserActions: HomeBrowserActions,
    settingsNavigator: SettingsNavigator,
    sheetChatActions: SheetChatActions
) {
    // When false, nothing is composed and the remembered callbacks below leave the composition, so
    // they are built again the next time the sheet shows.
    if (showSheetChat) {
        val lastError = listState.lastError
        val pendingAction = homeState.pendingAction
        // Setter that writes into the state
        val onLastError = remember(lastError) { lastError.component2() }
        // Each method reference is bound to the holder instance it was created from; passing a new
        // holder changes the key and creates a fresh reference instead of keeping the old object.
        val onSheetChatAction = remember(noticeActions) { noticeActions::showNotice }
        val onSheetChatDismiss = remember(noticeActions) { noticeActions::recordAppWebPreviewDownload }
        val onSheetChatOpen = remember(noticeActions) { noticeActions::saveImagePreview }
        val onSheetChatSubmit = remember(browserActions) { browserActions::openAppLink }
        val onSheetChatSubmit2 = remember(browserActions) { browserActions::openWebPreview }
        // This and the next callback both call openSettings, so those two host slots lead to the
        // same screen.
        val onSheetChatSkills = remember(settingsNavigator) { { settingsNavigator.openSettings() } }
        val onSheetChatNotice = remember(settingsNavigator) { { settingsNavigator.openSettings() } }
        // Not remembered, so it is recomputed on every composition: a pending value of "a" with
        // host value "a" gives true, and "b" gives false.
        val sheetChatOpen = pendingAction.value == activeSheetChatHostIdValue
        val onSheetSubmit = remember(sheetChatActions) { { sheetChatActions.submitQuery() } }
        // All arguments except modifier are positional, so their order must keep matching the
        // host's parameter list; the modifier fills the box and centers the host.
        renderSheetChatHost(
            activeSheetChatHostId, chatHostRegistry, accessToken, onRequestLogin, userProfile, ttsEnabled, ttsVoiceNudgeShown,
            setStreamTtsEnabledFromChat, requestTtsVoiceDiscoveryNudge, onLastError, openVideoSearch, onSheetChatAction,
            onSheetChatDismiss, onSheetChatOpen, onSheetChatSubmit, onSheetChatSubmit2, onSheetChatSkills, onSheetChatNotice,
            sheetChatOpen, onSheetSubmit,
            modifier = Modifier.fillMaxSize().align(Alignment.Center)
        )
    }
}
