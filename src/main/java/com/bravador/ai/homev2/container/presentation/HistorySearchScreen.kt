package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.AppDispatchers
import com.bravador.ai.home.HomeDrawerHistoryEmptyState
import com.bravador.ai.home.HomeSearchResult

/**
 * The home's history search (the drawer's 搜索, HomeV2HistorySearchOverlay): the query field (the keyboard's search
 * runs it at once, 清除 empties it, 取消 leaves), then, while the query is blank, the last searches ([recentQueries]:
 * a tap searches it again, 清空 forgets them); else the account's chats that match ([chatResults], title and date; a
 * tap opens one), the error with 重试, the next page (加载更多) while [chatHasMore], "暂无历史对话" when none matched.
 */
@Composable
internal fun AppDispatchers.HistorySearchScreen(
    query: String,
    isLoading: Boolean,
    recentQueries: List<String>,
    chatResults: List<HomeSearchResult>,
    chatError: String?,
    chatLoadingMore: Boolean,
    chatHasMore: Boolean,
    chatLoaded: Boolean,
    onQueryChange: (String) -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Any?,
    onClearQuery: () -> Unit,
    onRecentQueryClick: (String) -> Unit,
    onClearRecentQueries: () -> Unit,
    onResultClick: (HomeSearchResult) -> Unit,
    onSearchAction: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier,
) {
    val secondary = Color(0xFF5F6673)
    val row = Modifier.fillMaxWidth().padding(vertical = 10.dp)
    Column(modifier.background(Color.White).statusBarsPadding().padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                placeholder = { Text("搜索") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearchAction() }),
                modifier = Modifier.weight(1f),
            )
            if (query.isNotEmpty()) Text("清除", fontSize = 14.sp, color = secondary, modifier = Modifier.clickable { onClearQuery() }.padding(8.dp))
            Text("取消", fontSize = 15.sp, color = Color(0xFF1A73E8), modifier = Modifier.clickable { onClose() }.padding(8.dp))
        }
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            if (query.isBlank()) {
                if (recentQueries.isNotEmpty()) Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("最近搜索", fontSize = 13.sp, color = secondary, modifier = Modifier.weight(1f))
                    Text("清空", fontSize = 13.sp, color = secondary, modifier = Modifier.clickable { onClearRecentQueries() }.padding(8.dp))
                }
                recentQueries.asReversed().forEach { recent ->
                    Text(recent, fontSize = 15.sp, color = Color(0xFF202124), maxLines = 1, modifier = row.clickable { onRecentQueryClick(recent) })
                }
                return@Column
            }
            if (isLoading) CircularProgressIndicator(Modifier.padding(vertical = 12.dp).size(20.dp), strokeWidth = 2.dp)
            chatError?.let { error ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(error, color = Color(0xFFD93025), modifier = Modifier.weight(1f).padding(vertical = 8.dp))
                    Text("重试", fontSize = 14.sp, color = Color(0xFF1A73E8), modifier = Modifier.clickable { onRetry() }.padding(8.dp))
                }
            }
            if (chatLoaded && !isLoading && chatError == null && chatResults.isEmpty()) HomeDrawerHistoryEmptyState(Modifier.padding(vertical = 12.dp))
            chatResults.forEach { result ->
                Row(row.clickable { onResultClick(result) }, verticalAlignment = Alignment.CenterVertically) {
                    Text(result.title, fontSize = 16.sp, color = Color(0xFF202124), maxLines = 1, modifier = Modifier.weight(1f))
                    Text(result.meta, fontSize = 12.sp, color = secondary)
                }
            }
            if (chatLoadingMore) CircularProgressIndicator(Modifier.padding(vertical = 12.dp).size(20.dp), strokeWidth = 2.dp)
            else if (chatHasMore) Text("加载更多", fontSize = 14.sp, color = secondary, modifier = row.clickable { onLoadMore() })
        }
    }
}
