/*
 * Wraps shopping-screen callbacks as small classes that implement a function type and capture
 * their inputs at construction. Each invoke runs one step: forwarding to a scroll or search-submit
 * function, choosing between callbacks on a null check, writing Compose state, or asking a
 * controller to promote a product.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection
import com.bravador.ai.shopping.ShoppingFeedStore
import com.bravador.ai.shopping.ShoppingPanelController
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingRecommendation

internal class ProductSearchScrollAction(
    private val listState: LazyListState,
    private val layout: ShoppingFeedLayout,
    private val state: State<*>,
) : () -> Any? {
    override fun invoke(): Any? = productSearchContentScroll(listState, layout, state)
}

internal class ProductSearchSubmitAction(
    private val controller: ProductSearchController,
    private val query: String,
    private val queryState: MutableState<*>,
) : () -> Any? {
    override fun invoke(): Any? = submitProductSearch(controller, queryState, query)
}

internal class ProductSelectionAction(
    private val product: ShoppingProduct?,
    private val onSelected: () -> Unit,
    private val onEmpty: () -> Unit,
) : () -> Unit {
    /**
     * Only the nullness of product is checked, and the product itself is never passed to either
     * callback.
     */
    override fun invoke() {
        if (product != null) {
            onSelected()
        } else {
            onEmpty()
        }
    }
}

internal class ShoppingPanelDismissAction(
    private val panel: ShoppingPanelController,
    private val onDismiss: () -> Unit,
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Visibility is cleared first, then the panel is closed, and onDismiss runs only after
        // both.
        visible.value = false
        panel.close()
        onDismiss()
    }
}

internal class ShoppingSelectionRestoreAction(
    private val onMissing: () -> Unit,
    private val feedState: State<ShoppingFeedStore>,
    private val selection: MutableState<ShoppingFeedSelection?>,
) : () -> Unit {
    override fun invoke() {
        // Reads the store current at invoke time, not at construction. A null pending selection
        // leaves selection unchanged and calls onMissing instead.
        val restored = feedState.value.pendingSelection()
        if (restored != null) {
            selection.value = restored
        } else {
            onMissing()
        }
    }
}

internal class SuggestionPickAction(
    private val suggestion: String?,
    private val focusManager: FocusManager,
    private val query: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // A null suggestion makes this a no-op, so the query is kept and focus stays where it is.
        if (suggestion != null) {
            query.value = suggestion
            focusManager.clearFocus()
        }
    }
}

/**
 * Starts the purchase of the selected product once the recommendation card is ready.
 */
internal class ShoppingActionLambda(
    private val card: ShoppingRecommendation,
    private val requestToken: ShoppingProduct?,
    private val controller: ProductSearchController?,
) : () -> Unit {
    override fun invoke() {
        // With a token, this picks the first item whose product equals it; without one, it picks
        // the first item. Example: with items [a, b] and a token equal to b.product it gives b,
        // and a token matching neither gives null.
        val matched = card.items.let { items ->
            if (requestToken != null) items.firstOrNull { it.product == requestToken }
            else items.firstOrNull()
        }
        // All three conditions must hold or nothing happens: the card state must be exactly
        // "ready", an item must match, and the controller must be present. The matched product's
        // own purchaseToken is sent along with the Buy stage.
        if (card.state == "ready" && matched != null && controller != null) {
            val product = matched.product
            controller.promote(
                product,
                product.purchaseToken,
                GrowthFeatureMeasurement.Stage.Buy,
            )
        }
    }
}
