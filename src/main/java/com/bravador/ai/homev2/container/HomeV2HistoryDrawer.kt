package com.bravador.ai.homev2.container

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.FocusRequesterAction
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.home.DrawerAccountFooter
import com.bravador.ai.home.DrawerSidebarHeader
import com.bravador.ai.home.HomeDrawerHistoryEmptyState
import com.bravador.ai.home.HomeDrawerPinnedIcon
import com.bravador.ai.user.UserProfile
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState
import com.bravador.ai.homev2.container.presentation.DrawerActionLambda
import com.bravador.ai.homev2.container.presentation.LoadMoreHistoryForDrawer
import com.bravador.ai.homev2.container.presentation.SessionStateCallback
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.ActionCallback

/**
 * The drawer's chat history (H2) over the home under its header (DrawerSidebarHeader: "搜索" focuses the search
 * field, "新建对话" starts a new chat; both through DrawerActionLambda): a search field and the account's chats, newest first: the home host's
 * history (ChatHostRegistry.homeHost), page 1 of which opening the drawer loads, the next page once the list's end
 * shows (LoadMoreHistoryForDrawer); "暂无历史对话" when there are none. The list, its search (searchHistory: the
 * server's search_query into the same list), rename (renameSession: the title's checks) and delete (deleteSession:
 * every other chat showing it starts anew) go through the registry. A chat opens through the chat port
 * (resolveSession loads it) and the controller shows it; a deleted chat that the home opened is closed there;
 * "重命名" edits its title in place (SessionStateCallback fills the field); "置顶"/"取消置顶" pins it
 * at the server (a pinned chat shows the pin icon and stands first). A tap outside the panel closes the drawer.
 * The drawer goes through [drawerActions] (HomeV2DrawerActions): "打开侧边栏" opens it (toggleDrawerIfAllowed: the panel
 * slides in over 220 ms, then the home's history, the profile and the benefits are refreshed), the rows' taps run only
 * while it is idle (runIfDrawerIdle), and it closes with the 180 ms slide (setDrawerOpen) before a chat or page shows.
 * Under the list stands the drawer's account footer (DrawerAccountFooter): the account pill and "设置" open the settings
 * hub, "通知" carries the inbox's unread badge ([unreadInboxCount]) and opens the inbox. The
 * drawer presentation itself (HomeV2DrawerPresentation, its menus, load more) waits: it draws a HomeV2Drawer that no
 * file declares.
 */
@Composable
internal fun BoxScope.HomeV2HistoryDrawer(
    drawerActions: HomeV2DrawerActions,
    chatApi: ChatApi,
    chatPort: HomeV2LiveChatPort,
    controller: HomeV2Controller,
    accessToken: String,
    onRequestLogin: () -> Unit,
    profile: UserProfile,
    unreadInboxCount: Int,
    onOpenSettings: () -> Unit,
    onOpenMessageInbox: () -> Unit,
) {
    if (!drawerActions.effects.shouldRenderDrawer.value) return
    val close = { drawerActions.setDrawerOpen(true, null) }
    val query = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val renaming = remember { mutableStateOf<ChatSession?>(null) }
    val newTitle = remember { mutableStateOf("") }
    val searchFocus = remember { FocusRequester() }
    val registry = drawerActions.chatState
    val homeHost = registry.homeHost.controller
    val homeHistory = homeHost.uiStateFlow.collectAsState().value.history
    LaunchedEffect(query.value, accessToken) {
        // The account's chats are refreshed as the drawer opens; a cleared search loads them again.
        if (query.value.isNotBlank()) return@LaunchedEffect registry.searchHistory(accessToken, query.value, onRequestLogin, null)
        if (homeHost.uiState.value.history.query == null) return@LaunchedEffect
        registry.resetHomeHistory()
        homeHost.loadHistory(accessToken, 1, null, onRequestLogin)
    }
    val scroll = rememberScrollState()
    val atEnd by remember { derivedStateOf { scroll.value >= scroll.maxValue } }
    LaunchedEffect(atEnd, homeHistory.page, homeHistory.isLoading) {
        if (!atEnd || homeHistory.page == 0) return@LaunchedEffect
        if (homeHistory.query.isNullOrBlank()) LoadMoreHistoryForDrawer(drawerActions)()
        else registry.loadMoreHistorySearch(accessToken, onRequestLogin)
    }
    Row(Modifier.matchParentSize().offset(x = drawerActions.effects.drawerSlideOffsetState.value)) {
        Column(Modifier.fillMaxHeight().weight(0.82f).background(Color.White)) {
        Column(
            Modifier.weight(1f).fillMaxWidth()
                .padding(16.dp).verticalScroll(scroll),
        ) {
            // The sidebar's own click wrappers: tracked ("sidebar.search", "sidebar.new_chat"), run while the drawer is idle.
            DrawerSidebarHeader(
                onOpenSearch = { DrawerActionLambda(drawerActions, FocusRequesterAction(searchFocus, 0), 5).invoke() },
                onOpenNewChat = {
                    DrawerActionLambda(drawerActions, object : ActionCallback {
                        override fun invoke(): Any = Unit.also { if (controller.startNewChat() != null) close() }
                    }, 2).invoke()
                },
            )
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { Text("搜索") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().focusRequester(searchFocus),
            )
            (error.value ?: homeHistory.error)?.let { Text(it, color = Color(0xFFD93025), modifier = Modifier.padding(vertical = 8.dp)) }
            val loaded = homeHistory.sessions.takeIf { homeHistory.page > 0 }
            if (loaded != null && loaded.isEmpty()) HomeDrawerHistoryEmptyState(Modifier.padding(vertical = 12.dp))
            loaded.orEmpty().forEach { session ->
                if (renaming.value?.id == session.id) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(value = newTitle.value, onValueChange = { newTitle.value = it }, singleLine = true, modifier = Modifier.weight(1f))
                        Text("确定", fontSize = 14.sp, color = Color(0xFF1A73E8), modifier = Modifier.clickable {
                            // A refused title shows as the list's error.
                            registry.renameSession(accessToken, session, newTitle.value, onRequestLogin)
                            renaming.value = null
                        }.padding(horizontal = 8.dp, vertical = 10.dp))
                    }
                } else Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    if (session.pinned == true) HomeDrawerPinnedIcon(Color(0xFF202124), Modifier.padding(end = 6.dp).size(12.dp))
                    Text(session.title, fontSize = 16.sp, color = Color(0xFF202124), maxLines = 1, modifier = Modifier.weight(1f).clickable {
                        drawerActions.runIfDrawerIdle {
                            runCatching { chatPort.resolveSession(session) }
                                .onSuccess { target ->
                                    controller.selectChat(target)
                                    close()
                                }
                                .onFailure { error.value = it.message }
                        }
                    }.padding(vertical = 10.dp))
                    Text(if (session.pinned == true) "取消置顶" else "置顶", fontSize = 14.sp, color = Color(0xFF5F6673), modifier = Modifier.clickable {
                        scope.launch {
                            val pinned = session.pinned != true
                            val result = chatApi.pinSession(accessToken, session.id, pinned)
                            if (result.statusCode == 401) return@launch onRequestLogin()
                            if (!result.isSuccess) {
                                error.value = result.message ?: ChatApi.NETWORK_ERROR
                                return@launch
                            }
                            error.value = null
                            // Pinned chats come first, the rest keep their order (a stable sort).
                            homeHost.uiState.update { state ->
                                state.copy(history = state.history.copy(sessions = state.history.sessions.map { if (it.id == session.id) it.copy(pinned = pinned) else it }.sortedByDescending { it.pinned == true }))
                            }
                        }
                    }.padding(horizontal = 8.dp, vertical = 10.dp))
                    Text("重命名", fontSize = 14.sp, color = Color(0xFF5F6673), modifier = Modifier.clickable {
                        SessionStateCallback(0, renaming, newTitle)(session)
                    }.padding(horizontal = 8.dp, vertical = 10.dp))
                    Text("删除", fontSize = 14.sp, color = Color(0xFFCF4C44), modifier = Modifier.clickable {
                        // The chat the home opened from this row closes with it.
                        registry.deleteSession(accessToken, session, onRequestLogin) { chatPort.sessionAliases[session.id]?.let(controller::closeChat) }
                    }.padding(horizontal = 8.dp, vertical = 10.dp))
                }
            }
        }
        DrawerAccountFooter(
            profile, unreadInboxCount,
            onOpenSettings = { drawerActions.runIfDrawerIdle { close(); onOpenSettings() } },
            onOpenMessageInbox = { drawerActions.runIfDrawerIdle { close(); onOpenMessageInbox() } },
            modifier = Modifier.padding(bottom = 12.dp),
        )
        }
        Box(Modifier.fillMaxHeight().weight(0.18f).background(Color.Black.copy(alpha = drawerActions.effects.contentScrimAlphaState.value)).clickable { close() })
    }
}

/**
 * The drawer's offset and what follows from it, for [HomeV2DrawerActions]: the offset runs from -[drawerWidthPx]
 * (hidden) to 0 (open); [isOpenOrMoving] says whether the drawer is open or its animation still runs (the drawer is
 * drawn while it holds and any part of it shows).
 */
@Composable
internal fun rememberHomeV2DrawerEffects(drawerWidthPx: Float, drawerWidth: Dp, isOpenOrMoving: () -> Boolean): HomeV2EffectsState {
    val offset = remember { mutableStateOf(-drawerWidthPx) }
    return remember(drawerWidthPx, drawerWidth) {
        val progress = derivedStateOf { (1f + offset.value / drawerWidthPx).coerceIn(0f, 1f) }
        val visible = derivedStateOf { progress.value > 0f }
        HomeV2EffectsState(
            drawerOffset = offset,
            drawerProgressState = progress,
            contentOffsetState = derivedStateOf { drawerWidth * progress.value },
            drawerSlideOffsetState = derivedStateOf { drawerWidth * (progress.value - 1f) },
            contentScrimAlphaState = derivedStateOf { 0.4f * progress.value },
            contentShadowAlphaState = derivedStateOf { 0.12f * progress.value },
            drawerVisible = visible,
            drawerClosed = derivedStateOf { progress.value == 0f },
            drawerInputEnabled = derivedStateOf { progress.value == 1f },
            shouldRenderDrawer = derivedStateOf { visible.value && isOpenOrMoving() },
        )
    }
}
