/*
 * Holds every input of ShoppingFeedContentKt.shoppingFeedContent and replays that call when
 * invoked with a composer. The inputs are the feed selection, search state, list state, items,
 * texts, layout and header slot, plus many user-action callbacks. Three change-flag words travel
 * with these arguments; invoke refreshes them and passes them last, after the composer.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.shopping.ProductSearchState;
import com.bravador.ai.shopping.ShoppingFeedLayout;
import com.bravador.ai.shopping.ShoppingFeedSelection;

import java.util.List;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ShoppingFeedContent implements ComposableSlot {
    public final ShoppingFeedSelection feedData;
    public final ProductSearchState $state;
    /**
     * $onRetry and $onRetryAction are two separate callbacks, each forwarded in its own position.
     */
    public final ActionCallback $onRetry;
    public final ValueCallback2 $onChannelSelected;
    public final ValueCallback2 $onPlaceSelected;
    public final ActionCallback $onSortSelected;
    public final ActionCallback $onLoadMore;
    public final ActionCallback $onRefresh;
    public final ActionCallback $onClearFilters;
    public final ValueCallback2 $onFilterSelected;
    public final Modifier $modifier;
    /**
     * The same LazyStaggeredGridState object is passed on every invocation, so the scroll position
     * kept in it carries over between runs.
     */
    public final LazyStaggeredGridState $listState;
    public final ActionCallback $onBackToTop;
    public final List $items;
    public final String $title;
    public final String $subtitle;
    public final ValueCallback2 $onProductClick;
    public final ValueCallback2 $onProductLongClick;
    public final ActionCallback $onProductDetail;
    /**
     * $hasMore, like every field here, is fixed at construction, so a replay uses that value and
     * not a newer one.
     */
    public final boolean $hasMore;
    public final String $emptyMessage;
    public final ActionCallback $onRetryAction;
    public final ComposableSlot $header;
    public final ShoppingFeedLayout $layout;
    public final ValueCallback2 $onFlagProduct;
    /**
     * Three change-flag words accompany the 25 forwarded parameters.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;

    /**
     * Parameter order mirrors the forwarded call, apart from the three trailing flag words. It
     * must stay in step with that call: almost every callback is typed ActionCallback or
     * ValueCallback2, so a swap would still compile.
     */
    public ShoppingFeedContent(ShoppingFeedSelection feedData, ProductSearchState state, ActionCallback onRetry,
            ValueCallback2 onChannelSelected, ValueCallback2 onPlaceSelected, ActionCallback onSortSelected,
            ActionCallback onLoadMore, ActionCallback onRefresh, ActionCallback onClearFilters,
            ValueCallback2 onFilterSelected, Modifier modifier, LazyStaggeredGridState listState,
            ActionCallback onBackToTop, List items, String title, String subtitle, ValueCallback2 onProductClick,
            ValueCallback2 onProductLongClick, ActionCallback onProductDetail, boolean hasMore, String emptyMessage,
            ActionCallback onRetryAction, ComposableSlot header, ShoppingFeedLayout layout,
            ValueCallback2 onFlagProduct, int changed, int changed1, int changed2) {
        this.feedData = feedData;
        this.$state = state;
        this.$onRetry = onRetry;
        this.$onChannelSelected = onChannelSelected;
        this.$onPlaceSelected = onPlaceSelected;
        this.$onSortSelected = onSortSelected;
        this.$onLoadMore = onLoadMore;
        this.$onRefresh = onRefresh;
        this.$onClearFilters = onClearFilters;
        this.$onFilterSelected = onFilterSelected;
        this.$modifier = modifier;
        this.$listState = listState;
        this.$onBackToTop = onBackToTop;
        this.$items = items;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$onProductClick = onProductClick;
        this.$onProductLongClick = onProductLongClick;
        this.$onProductDetail = onProductDetail;
        this.$hasMore = hasMore;
        this.$emptyMessage = emptyMessage;
        this.$onRetryAction = onRetryAction;
        this.$header = header;
        this.$layout = layout;
        this.$onFlagProduct = onFlagProduct;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first word receives the OR with 1; the second and third are normalized as
        // stored. With $$changed = 0, the first word becomes updateChangedFlags(1).
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        // The composer goes between the last parameter, $onFlagProduct, and the three flag words.
        ShoppingFeedContentKt.shoppingFeedContent(this.feedData, this.$state, this.$onRetry, this.$onChannelSelected, this.$onPlaceSelected, this.$onSortSelected, this.$onLoadMore, this.$onRefresh, this.$onClearFilters, this.$onFilterSelected, this.$modifier, this.$listState, this.$onBackToTop, this.$items, this.$title, this.$subtitle, this.$onProductClick, this.$onProductLongClick, this.$onProductDetail, this.$hasMore, this.$emptyMessage, this.$onRetryAction, this.$header, this.$layout, this.$onFlagProduct, composer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3);
        return Unit.INSTANCE;
    }
}
