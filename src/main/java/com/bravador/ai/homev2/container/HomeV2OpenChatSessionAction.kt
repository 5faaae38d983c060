/*
 * Adapts openChatSession into a callback that takes a ChatSession, keeping every dependency it
 * forwards as a constructor field. Each invoke passes the stored home controller, scope, chat
 * controller, access token, UI and page state holders, drawer actions and drawer width unchanged,
 * with the chosen session last.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a chosen ChatSession via openChatSession. Unlike the search-result action, it
 * leaves search state and home history untouched.
 */
internal class HomeV2OpenChatSessionAction(
    private val home: HomeV2Controller,
    private val scope: CoroutineScope,
    private val chatController: ChatController,
    private val accessToken: String,
    private val uiState: MutableState<HomeUiState>,
    private val chatPageRevision: MutableState<Int>,
    private val restorableChatSession: MutableState<ChatSessionRestorationState?>,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val drawerActions: HomeV2DrawerActions,
    private val drawerWidthPx: Float,
) : (ChatSession) -> Unit {
    /**
     * No state is read or written here before the call. Any cleanup ordering is therefore up to
     * the caller, as HomeV2SelectSearchResultAction does by clearing search before calling the
     * same function.
     */
    override fun invoke(session: ChatSession) {
        openChatSession(
            home = home,
            scope = scope,
            chatController = chatController,
            accessToken = accessToken,
            uiState = uiState,
            chatPageRevision = chatPageRevision,
            restorableChatSession = restorableChatSession,
            webBrowserSearchSheetPresented = webBrowserSearchSheetPresented,
            drawerActions = drawerActions,
            drawerWidthPx = drawerWidthPx,
            session = session,
        )
    }
}
