/*
 * Renders a shopping feed screen as a vertical column: a top bar, then a pull-to-refresh area
 * filling the remaining height, then an optional footer. Every input arrives through the
 * constructor and is passed straight on. The refresh area's spinner follows uiState.refreshing,
 * and its scrolling content is built by ChatMultiModelReplyLambda from most of the same inputs.
 * Focus changes inside the footer go to a handler built around focusState.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import com.bravador.ai.chat.ChatMultiModelReplyLambda
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection

/**
 * Implements a composable function type, so an instance can be passed anywhere a composable lambda
 * is expected, with its captured values held as fields.
 */
@Suppress("FunctionName")
internal class ShoppingFeedContentLambda2(
    private val modifier: Modifier,
    private val onRetry: () -> Unit,
    private val onItemClick: (Any?) -> Unit,
    private val onPageLoad: () -> Unit,
    private val contentModifier: Modifier,
    private val uiState: ProductSearchState,
    private val feedActions: ShoppingFeedSelection,
    private val onRefreshAction: () -> Unit,
    private val footer: (@Composable () -> Unit)?,
    private val showHeader: Boolean,
    private val gridState: LazyStaggeredGridState,
    private val items: List<Any?>,
    private val title: String,
    private val sessionId: String,
    private val onItemLongClick: (Any?) -> Unit,
    private val onEmptyAction: () -> Unit,
    private val layout: ShoppingFeedLayout,
    private val onProductClick: (Any?) -> Unit,
    private val onFilterChange: (Any?) -> Unit,
    private val onScrollEnd: () -> Unit,
    private val onSortChange: (Any?) -> Unit,
    private val onSaveClick: (Any?) -> Unit,
    private val isLoading: Boolean,
    private val emptyMessage: String,
    private val onRetryClick: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val focusState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The same contentModifier is applied here and to the refresh box below, so changing
            // it affects both.
            shoppingLandingTopBar(onRetry, onItemClick, onPageLoad, contentModifier)
            // weight(1f) gives this box all height left after the top bar and footer are measured.
            // The "feed.refresh" test tag is how tests find it.
            PullToRefreshBox(
                isRefreshing = uiState.refreshing,
                onRefresh = remember(feedActions, onRefreshAction) {
                    // Keyed on feedActions and onRefreshAction, so the handler is rebuilt only
                    // when one of them changes and is otherwise reused across recompositions.
                    ShoppingActionLambda3(4, feedActions, onRefreshAction)
                },
                modifier = Modifier.weight(1f).then(contentModifier).testTag("feed.refresh"),
                content =
                    ChatMultiModelReplyLambda(
                        showHeader,
                        gridState,
                        items,
                        title,
                        sessionId,
                        onItemLongClick,
                        onItemClick,
                        onEmptyAction,
                        feedActions,
                        layout,
                        onProductClick,
                        onFilterChange,
                        onScrollEnd,
                        onSortChange,
                        uiState,
                        onSaveClick,
                        isLoading,
                        emptyMessage,
                        onRefreshAction,
                        onRetryClick,
                        expandedState,
                    ),
            )
            // With a null footer nothing is emitted, and the refresh box extends to the bottom of
            // the column.
            footer?.let { slot ->
                Column(
                    modifier = Modifier.onFocusChanged(remember { ShoppingStateSetter(focusState, 6) }).focusGroup(),
                ) {
                    // The footer content sits inside a focus group. The keyless remember above
                    // keeps the first focus handler even if a different focusState is later passed
                    // in.
                    slot()
                }
            }
        }
    }
}
