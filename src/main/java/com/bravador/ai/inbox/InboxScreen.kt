package com.bravador.ai.inbox

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.MainActivity
import com.bravador.ai.themedColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The message inbox (M25), written from its callers (the compiled host's `InboxScreen(store, userId, accessToken,
 * onClose, onRequestLogin)` and the pieces InboxScreenContent, MessageOpenCallback and InboxScreenCoroutines hold):
 * the category tabs with unread counts, the list, a message's detail, mark-all-read, more pages. An expired session
 * asks for login; a message's https link opens in the app's browser (MainActivity's VIEW intake).
 */
@Composable
fun InboxScreen(store: InboxStore, userId: String, accessToken: String, onClose: () -> Unit, onRequestLogin: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val navigation = remember(store) { InboxNavigationState() }
    val selectedCategory = remember(store, userId) { mutableStateOf<String?>(null) }
    val initialLoading = remember(store) { mutableStateOf(true) }
    val linkError = remember(store) { mutableStateOf(false) }
    val webPreviewUrl = remember(store) { mutableStateOf<String?>(null) }
    val lastError = remember(store) { mutableStateOf<InboxLoadFailure?>(null) }
    val saveableStateHolder = rememberSaveableStateHolder()
    LaunchedEffect(store, accessToken, selectedCategory.value) {
        loadInitialCategory(store, selectedCategory, initialLoading)
        store.refreshCounts()
    }
    LaunchedEffect(store.sessionExpired) { if (store.sessionExpired) onRequestLogin() }
    LaunchedEffect(store.refreshError) { lastError.value = store.refreshError?.let(::InboxLoadFailure) }
    LaunchedEffect(webPreviewUrl.value) {
        val url = webPreviewUrl.value ?: return@LaunchedEffect
        webPreviewUrl.value = null
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
    val message = navigation.openId?.let { id -> store.items.firstOrNull { it.id == id } }
    Column(Modifier.fillMaxSize().background(themedColor("#F8F8F9", "#252525")).statusBarsPadding()) {
        InboxTopBar(if (message != null) "消息详情" else "消息", if (message != null) navigation::clear else onClose)
        InboxScreenContent(
            message, store, navigation, linkError, webPreviewUrl, saveableStateHolder,
            onRefresh = { scope.launch { store.reloadSelectedCategory(selectedCategory) } },
            onLoadMore = { scope.launch { store.load(selectedCategory.value, append = true) } },
            selectedCategory = selectedCategory, scope = scope, lastError = lastError,
        )
    }
}

/** Which message the inbox shows in detail (null: the list). */
internal class InboxNavigationState {
    var openId by mutableStateOf<String?>(null)
        private set

    fun open(id: String) { openId = id }

    fun clear() { openId = null }
}

/** A failed list load, as the screen reports it (the store's refresh error). */
internal class InboxLoadFailure(val message: String)

@Composable
internal fun InboxTopBar(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("返回", modifier = Modifier.clickable(role = Role.Button, onClick = onBack), fontSize = 16.sp)
        Spacer(Modifier.weight(1f))
        Text(title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.weight(1f))
    }
}

/** The list: category tabs (全部 and the counted categories), mark-all-read, the messages, errors and more pages. */
@Composable
internal fun InboxListContent(
    store: InboxStore,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    selectedCategory: MutableState<String?>,
    linkError: MutableState<Boolean>,
    navigation: InboxNavigationState,
    scope: CoroutineScope,
    lastError: MutableState<InboxLoadFailure?>,
) {
    val state = InboxListUiState(
        counts = store.counts, items = store.items, selectedCategory = selectedCategory.value, loading = store.loading,
        loadingMore = store.loadingMore, hasMore = store.hasMore, moreError = store.loadMoreFailed,
        error = lastError.value?.message, operationError = store.actionError, unauthorized = store.sessionExpired,
        marking = store.marking, hasLoadedPage = store.loaded,
    )
    val onOpen = MessageOpenCallback(navigation, scope, linkError, store)
    val secondary = themedColor("#8A90A0", "#8D8D8D")
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            val tabs = listOf("" to "全部${state.counts.total.takeIf { it > 0 }?.let { " $it" }.orEmpty()}") +
                state.counts.categories.sortedBy { it.order }.map { it.code to "${it.name}${it.unread.takeIf { n -> n > 0 }?.let { n -> " $n" }.orEmpty()}" }
            val current = state.selectedCategory.orEmpty()
            tabs.forEach { (code, label) ->
                val select = InboxCallbackAction(current, code) { tab: String -> selectedCategory.value = tab.ifEmpty { null } }
                Text(label, modifier = Modifier.clickable(role = Role.Tab, onClick = select), fontSize = 15.sp,
                    fontWeight = if (code == current) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
        Text(if (state.marking) "标记中…" else "全部已读", color = secondary, fontSize = 14.sp,
            modifier = Modifier.clickable(role = Role.Button) { if (!state.marking) scope.launch { store.markRead(null) } })
        when {
            state.unauthorized -> Text("登录已过期，请重新登录", color = secondary)
            state.error != null -> Text("${state.error}（点击重试）", color = secondary, modifier = Modifier.clickable(onClick = onRefresh))
            state.isIdle -> Text("暂无消息", color = secondary)
            state.loading && state.items.isEmpty() -> Text("加载中", color = secondary)
        }
        state.operationError?.let { Text(it, color = themedColor("#CF4C44", "#FF6B61"), fontSize = 14.sp) }
        state.items.forEach { item ->
            Column(
                Modifier.fillMaxWidth().background(themedColor("#FFFFFF", "#010102")).clickable(onClick = InboxCallbackAction(state, onOpen, item)).padding(16.dp),
            ) {
                Row {
                    Text(item.title, fontSize = 16.sp, fontWeight = if (item.read) FontWeight.Normal else FontWeight.SemiBold)
                    Spacer(Modifier.weight(1f))
                    if (!item.read) Text("未读", color = themedColor("#CF4C44", "#FF6B61"), fontSize = 12.sp)
                }
                Text("${item.categoryName} · ${item.published.take(16).replace('T', ' ')}", color = secondary, fontSize = 13.sp)
            }
        }
        when {
            state.moreError -> Text("加载失败，点击重试", color = secondary, modifier = Modifier.clickable(onClick = onLoadMore))
            state.loadingMore -> Text("加载中", color = secondary)
            state.hasMore -> Text("加载更多", color = secondary, modifier = Modifier.clickable(onClick = onLoadMore))
        }
    }
}

/** A message: title, category and time, the body, its link (an https page) and the errors of the last action. */
@Composable
internal fun InboxDetailContent(
    message: InboxMessage,
    actionError: String?,
    linkError: Boolean,
    onBack: () -> Unit,
    onOpenWeb: (String) -> Unit,
) {
    val secondary = themedColor("#8A90A0", "#8D8D8D")
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(message.title, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        Text("${message.categoryName} · ${message.published.take(16).replace('T', ' ')}", color = secondary, fontSize = 13.sp)
        Text(message.body, fontSize = 15.sp)
        message.action?.url?.let { url ->
            Text("查看详情", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable(role = Role.Button) { onOpenWeb(url) })
        }
        if (linkError) Text("链接无法打开", color = secondary, fontSize = 14.sp)
        actionError?.let { Text(it, color = secondary, fontSize = 14.sp) }
        Text("返回列表", color = secondary, modifier = Modifier.clickable(role = Role.Button, onClick = onBack))
    }
}
