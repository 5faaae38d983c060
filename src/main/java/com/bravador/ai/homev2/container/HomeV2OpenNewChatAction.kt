/*
 * Starts a new chat as a no-argument callback that forwards its stored state holders to
 * openNewChat. Unlike the session-opening actions, it takes no chat controller or access token. It
 * does carry the composer web-browse mode and multi-chat info flags, which openNewChat receives
 * alongside the page revision, restorable session, UI state and drawer details.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

internal class HomeV2OpenNewChatAction(
    private val home: HomeV2Controller,
    private val scope: CoroutineScope,
    private val chatPageRevision: MutableState<Int>,
    private val restorableChatSession: MutableState<ChatSessionRestorationState?>,
    private val composerWebBrowseModeEnabled: MutableState<Boolean>,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val multiChatInfoPresented: MutableState<Boolean>,
    private val uiState: MutableState<HomeUiState>,
    private val drawerActions: HomeV2DrawerActions,
    private val drawerWidthPx: Float,
) : () -> Unit {
    /**
     * The expression body returns openNewChat's result as the invoke result, so under the () ->
     * Unit type that result must be Unit.
     */
    override fun invoke() = openNewChat(
        home = home,
        scope = scope,
        chatPageRevision = chatPageRevision,
        restorableChatSession = restorableChatSession,
        composerWebBrowseModeEnabled = composerWebBrowseModeEnabled,
        webBrowserSearchSheetPresented = webBrowserSearchSheetPresented,
        multiChatInfoPresented = multiChatInfoPresented,
        uiState = uiState,
        drawerActions = drawerActions,
        drawerWidthPx = drawerWidthPx,
    )
}
