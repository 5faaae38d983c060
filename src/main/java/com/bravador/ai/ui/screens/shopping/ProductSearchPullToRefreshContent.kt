/*
 * Lays out the product feed in a full-size LazyColumn driven by the caller's listState, with 10dp
 * between items and padding derived from horizontalPadding. The items are emitted by
 * shoppingProductFeedItems under the "shopping-refreshing-product" key prefix.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout

/**
 * Declared on BoxScope, so it can only be called inside a Box's content.
 */
@Composable
private fun BoxScope.ProductSearchPullToRefreshContent(
    listState: LazyListState,
    horizontalPadding: Dp,
    compact: Boolean,
    hasLoadedFeedBefore: Boolean,
    products: List<Product>,
    layout: ShoppingFeedLayout,
    imageVisualStates: MutableState<Map<String, ShoppingProductCardVisualState>>,
    searchState: ProductSearchState
) {
    // The testTag lets UI tests find this list. Top padding drops to 8dp only when compact and
    // hasLoadedFeedBefore are both true: with a horizontalPadding of 16dp that gives 8dp on top
    // and 16dp elsewhere, and 16dp all round otherwise.
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .testTag("shopping.products"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = if (compact && hasLoadedFeedBefore) 8.dp else horizontalPadding,
            end = horizontalPadding,
            bottom = horizontalPadding
        )
    ) {
        // The same MutableState object is handed through, so visual-state updates made by the feed
        // items are seen by whoever owns it.
        shoppingProductFeedItems(
            products = products,
            itemKeyPrefix = "shopping-refreshing-product",
            imageVisualStates = imageVisualStates,
            layout = layout,
            searchState = searchState
        )
    }
}
