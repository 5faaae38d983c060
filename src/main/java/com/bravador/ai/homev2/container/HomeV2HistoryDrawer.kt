package com.bravador.ai.homev2.container

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.home.HomeDrawerHistoryEmptyState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller

/**
 * The drawer's chat history (H2) over the home: "新建对话", a search field (the history search the
 * drawer's search overlay runs: the server's search_query) and the account's chats, newest first, a page
 * of ChatController.HISTORY_PAGE_SIZE; "暂无历史对话" when there are none. A chat opens through the chat port
 * (resolveSession loads it) and the controller shows it. A tap outside the panel closes the drawer. The
 * drawer presentation itself (HomeV2DrawerPresentation, pin/rename/delete menus, load more) waits with
 * HomeScreenState and the chat host registry.
 */
@Composable
internal fun BoxScope.HomeV2HistoryDrawer(
    open: MutableState<Boolean>,
    chatApi: ChatApi,
    chatPort: HomeV2LiveChatPort,
    controller: HomeV2Controller,
    accessToken: String,
    onRequestLogin: () -> Unit,
) {
    if (!open.value) return
    val query = remember { mutableStateOf("") }
    val sessions = remember { mutableStateOf<List<ChatSession>?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(query.value, accessToken) {
        val result = chatApi.fetchHistory(accessToken, 1, ChatController.HISTORY_PAGE_SIZE, query.value.trim().ifEmpty { null })
        if (result.statusCode == 401) return@LaunchedEffect onRequestLogin()
        error.value = if (result.isSuccess) null else result.message
        sessions.value = result.value?.sessions
    }
    Row(Modifier.matchParentSize()) {
        Column(
            Modifier.fillMaxHeight().weight(0.82f).background(Color.White)
                .padding(16.dp).verticalScroll(rememberScrollState()),
        ) {
            Text("Bravador", fontSize = 20.sp, color = Color(0xFF111111))
            Text("新建对话", fontSize = 16.sp, color = Color(0xFF202124), modifier = Modifier.fillMaxWidth().clickable {
                if (controller.startNewChat() != null) open.value = false
            }.padding(vertical = 12.dp))
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { Text("搜索") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            error.value?.let { Text(it, color = Color(0xFFD93025), modifier = Modifier.padding(vertical = 8.dp)) }
            val loaded = sessions.value
            if (loaded != null && loaded.isEmpty()) HomeDrawerHistoryEmptyState(Modifier.padding(vertical = 12.dp))
            loaded.orEmpty().forEach { session ->
                Text(session.title, fontSize = 16.sp, color = Color(0xFF202124), maxLines = 1, modifier = Modifier.fillMaxWidth().clickable {
                    runCatching { chatPort.resolveSession(session) }
                        .onSuccess { target ->
                            controller.selectChat(target)
                            open.value = false
                        }
                        .onFailure { error.value = it.message }
                }.padding(vertical = 10.dp))
            }
        }
        Box(Modifier.fillMaxHeight().weight(0.18f).background(Color(0x66000000)).clickable { open.value = false })
    }
}
