/*
 * Opens the chat session behind a chosen search result, first tearing down the search. It repeats
 * the close-search cleanup: home history is reset and the query, loading flag and immediate query
 * are cleared. It also hides the web browser search sheet and pops the Search route if uiState
 * reports isSearchRoute. Only after that cleanup does it call openChatSession with result.session
 * and its stored dependencies.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeSearchResult
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

internal class HomeV2SelectSearchResultAction(
    private val chatHostRegistry: ChatHostRegistry,
    private val searchQuery: MutableState<String>,
    private val searchLoading: MutableState<Boolean>,
    private val searchImmediateQuery: MutableState<String?>,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val home: HomeV2Controller,
    private val scope: CoroutineScope,
    private val chatController: ChatController,
    private val accessToken: String,
    private val uiState: MutableState<HomeUiState>,
    private val chatPageRevision: MutableState<Int>,
    private val restorableChatSession: MutableState<ChatSessionRestorationState?>,
    private val drawerActions: HomeV2DrawerActions,
    private val drawerWidthPx: Float,
) : (HomeSearchResult) -> Unit {
    override fun invoke(result: HomeSearchResult) {
        chatHostRegistry.resetHomeHistory()
        searchQuery.value = ""
        searchLoading.value = false
        searchImmediateQuery.value = null
        // The sheet flag is set false here and is also handed to openChatSession, which receives
        // the holder itself rather than a value.
        webBrowserSearchSheetPresented.value = false
        // The Search route is left too, as closing the search leaves it.
        if (uiState.value.isSearchRoute) uiState.value = uiState.value.copy(navigationStack = uiState.value.navigationStack.dropLast(1))
        // This runs after the pop, so openChatSession sees uiState with the Search entry already
        // gone. For example, a stack that ended in Search is one entry shorter by then.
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
            session = result.session,
        )
    }
}
