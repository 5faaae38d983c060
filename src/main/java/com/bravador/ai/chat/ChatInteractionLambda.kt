/*
 * Builds composable content lambdas for two places: the overflow menu of an assistant message and
 * the savings orders list. The menu factory passes ContextMenu one visibility flag for each action
 * kind found in presentation.overflow. Each action callback closes the menu before it forwards the
 * call. The orders factory caches the HomeV2HistoryLazyContent result and shows it in a centered
 * LazyColumn that is at most 568dp wide. Vertical padding is 0dp only when there are no orders and
 * nothing is loading, and 10dp in every other case.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.homev2.input.HomeV2HistoryLazyContent

/**
 * Content of the assistant message overflow dropdown.
 */
fun chatAssistantActionsMenuContent(
    modelInfo: String?,
    presentation: ChatAssistantActionPresentation,
    actionsEnabled: Boolean,
    messageCompleted: Boolean,
    messageId: String,
    menuExpanded: MutableState<Boolean>,
    onFork: (String) -> Unit,
    onTranslate: (String) -> Unit,
    replyContext: ChatReplyActionContext,
    onSearch: (ChatReplyActionContext) -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    val actions = presentation.overflow
    ContextMenu(
        messageId,
        modelInfo ?: "\u6a21\u578b\u4fe1\u606f\u672a\u63d0\u4f9b",
        actions.contains(ChatAssistantActionKind.Fork),
        actions.contains(ChatAssistantActionKind.Translate),
        actions.contains(ChatAssistantActionKind.Search),
        {
            // Setting menuExpanded to false before calling onFork closes the dropdown even if the
            // callback opens another screen or throws. Every action callback below follows the
            // same order.
            menuExpanded.value = false
            onFork(messageId)
        },
        {
            menuExpanded.value = false
            onTranslate(messageId)
        },
        {
            // Search gets replyContext, while fork and translate get the message id.
            menuExpanded.value = false
            onSearch(replyContext)
        },
        actions.contains(ChatAssistantActionKind.Delete),
        actionsEnabled && messageCompleted,
        {
            // Delete is enabled only when actionsEnabled is true and the message has finished.
            // Being listed in overflow only makes the item visible.
            menuExpanded.value = false
            onDelete()
        },
        actions.contains(ChatAssistantActionKind.Share),
        {
            menuExpanded.value = false
            onShare()
        },
    )
}

/**
 * Content of the savings orders pull-to-refresh box: the centered orders list.
 */
fun savingsOrdersListContent(
    detailsState: MutableState<*>,
    dialogState: MutableState<*>,
    selectionState: MutableState<*>,
    errorMessage: String,
    orders: ArrayList<*>,
    items: List<*>,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onEmptyAction: () -> Unit,
    onOrderClick: (String) -> Unit,
    isLoading: Boolean,
    hasMore: Boolean,
): @Composable BoxScope.() -> Unit = {
    val content = remember(orders, onOrderClick, hasMore, errorMessage, onRetry, isLoading, onLoadMore, onEmptyAction, items) {
        // The cached content is rebuilt only when one of the listed keys changes. The three
        // MutableState arguments are not keys, so the content keeps the instances it captured at
        // the last rebuild.
        HomeV2HistoryLazyContent(
            detailsState,
            dialogState,
            selectionState,
            errorMessage,
            orders,
            items,
            onRetry,
            onLoadMore,
            onEmptyAction,
            onOrderClick,
            hasMore,
            isLoading,
        )
    }
    LazyColumn(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 568.dp)
            .fillMaxSize()
            .testTag("savings.orders.list"),
        contentPadding = PaddingValues(
            horizontal = 14.dp,
            vertical = if (orders.isEmpty() && !isLoading) 0.dp else 10.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content,
    )
}
