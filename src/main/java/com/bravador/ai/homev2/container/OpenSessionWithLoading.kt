package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import app.home.state.ChatTarget
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Opens [session] in the home (the drawer's history, the history search): the chat port loads it into its own chat
 * (resolveSession: the history's pendingSessionId stays set while its messages load); then the drawer slides shut,
 * the search sheet and the page question's readiness are dropped, the chat is kept as the one to restore and
 * [openChatView] shows it (a new chat page revision). A chat that can't be opened shows as [controller]'s (the home
 * host's) history error in the drawer, which stays open. [openHomeView] is the other version's way back while a chat
 * loads; here the port's chat shows at once, loading.
 */
internal fun openSessionWithLoading(
    scope: CoroutineScope,
    controller: ChatController,
    accessToken: String,
    uiState: MutableState<HomeUiState>,
    chatPageRevision: MutableState<Int>,
    restorableChatSession: MutableState<ChatSessionRestorationState?>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    homeManagement: HomeV2LiveChatPort,
    closeDrawer: () -> Unit,
    openHomeView: () -> Unit,
    openChatView: (ChatTarget) -> Unit,
    clearReadiness: () -> Unit,
    session: ChatSession,
) {
    runCatching { homeManagement.resolveSession(session) }
        .onSuccess { target ->
            closeDrawer()
            webBrowserSearchSheetPresented.value = false
            uiState.value = uiState.value.closeDrawer()
            clearReadiness()
            restorableChatSession.value = ChatSessionRestorationState(session.id, session.title, session.sessionStartedAt)
            chatPageRevision.value += 1
            openChatView(target)
        }
        .onFailure { failure ->
            controller.uiState.update { it.copy(history = it.history.copy(error = failure.message)) }
        }
}
