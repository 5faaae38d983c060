/*
 * Handles a request for a new chat. It always tracks the click first. When the home screen already
 * shows an empty, unsaved chat, it shows a notice and stops. Otherwise it hands all held states,
 * the scope and the drawer width to openNewChat.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.chat.ChatState
import com.bravador.ai.home.HomeContentSurface
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

internal class NewChatAction(
    private val noticeActions: HomeV2NoticeActions,
    private val uiState: MutableState<HomeUiState>,
    private val chatState: State<ChatState>,
    private val home: HomeV2Controller,
    private val scope: CoroutineScope,
    private val chatPageRevision: MutableState<Int>,
    private val restorableChatSession: MutableState<ChatSessionRestorationState?>,
    private val composerWebBrowseModeEnabled: MutableState<Boolean>,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val multiChatInfoPresented: MutableState<Boolean>,
    private val drawerActions: HomeV2DrawerActions,
    private val drawerWidthPx: Float,
) : () -> Unit {
    override fun invoke() {
    PageTracker.instance.trackClick("chat.new_session")
    // Both states are read through .value on every call, so the check sees current values rather
    // than those at construction.
    val state = uiState.value
    val chat = chatState.value
    // All five conditions must hold for the notice path. For example, a Chat tab on the pager with
    // a non-null sessionId, or with any messages, still opens a new chat.
    if (
        state.selectedTab == HomeTab.Chat &&
        state.contentSurface == HomeContentSurface.Pager &&
        state.currentRoute() == null &&
        chat.sessionId == null &&
        chat.messages.isEmpty()
    ) {
        // Returning here leaves every state untouched and skips openNewChat, although the click
        // has already been tracked.
        noticeActions.showNotice("已经在新对话中")
        return
    }
    // Arguments are named, so each held state reaches its matching parameter.
    openNewChat(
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
}
