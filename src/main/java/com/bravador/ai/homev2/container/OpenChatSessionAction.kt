/*
 * Opens a saved chat session by handing everything to openSessionWithLoading, along with the home
 * controller's chat state and its navigation callbacks. Closing the drawer animates over
 * drawerWidthPx. The home and chat views come from returnToHome and selectChat. The readiness
 * callback cancels a pending page question. Every shared MutableState is passed through unchanged,
 * so the loader updates the same state the caller holds.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

internal fun openChatSession(
    home: HomeV2Controller,
    scope: CoroutineScope,
    chatController: ChatController,
    accessToken: String,
    uiState: MutableState<HomeUiState>,
    chatPageRevision: MutableState<Int>,
    restorableChatSession: MutableState<ChatSessionRestorationState?>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    drawerActions: HomeV2DrawerActions,
    drawerWidthPx: Float,
    session: ChatSession,
) {
    openSessionWithLoading(
        scope = scope,
        controller = chatController,
        accessToken = accessToken,
        uiState = uiState,
        chatPageRevision = chatPageRevision,
        restorableChatSession = restorableChatSession,
        webBrowserSearchSheetPresented = webBrowserSearchSheetPresented,
        homeManagement = home.chat,
        closeDrawer = { drawerActions.closeAnimated(drawerWidthPx) },
        openHomeView = { home.returnToHome() },
        openChatView = { home.selectChat(it) },
        clearReadiness = clearReadiness@{
            // When home.canNavigate() is false, the callback returns early and leaves a pending
            // page question in place instead of cancelling it.
            if (!home.canNavigate()) return@clearReadiness
            home.cancelPageQuestion()
        },
        session = session,
    )
}
