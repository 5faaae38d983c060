/*
 * Holds purchase and item-open actions for the shopping feed as callable classes.
 * ShoppingPurchaseAction first checks that the pending purchase is still the one held in the
 * controller state and still valid. It then updates that state and serializes the purchase into an
 * intent for the authorization activity. The item-open actions hand an item to a launcher together
 * with a lazy state reader.
 */
package com.bravador.ai.ui.screens.shopping

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import app.text.startActivitySafely
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.shopping.JdPendingPurchase
import com.bravador.ai.shopping.JdPurchaseAuthorizationActivity
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ShoppingFeedItem
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingItemLauncher
import com.bravador.ai.shopping.ShoppingSearchItem
import kotlinx.serialization.json.Json

internal class ShoppingFeedScrollAction(
    private val gridState: LazyStaggeredGridState,
    private val contentState: State<*>,
    private val layout: ShoppingFeedLayout,
    private val layoutState: State<*>,
) : () -> Any? {
    override fun invoke(): Any? = shoppingFeedContentScroll(gridState, contentState, layout, layoutState)
}

/**
 * Confirms the pending JD purchase and opens the authorization screen for it.
 */
internal class ShoppingPurchaseAction(
    private val controller: ProductSearchController,
    private val pending: JdPendingPurchase,
    private val context: Context,
    private val setPending: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val store = controller.stateFlow
        val current = controller.uiState.value
        // Identity, not equality, is compared. If the state now holds a different authorization
        // object or none at all, nothing happens.
        val stale = if (current.authorization !== pending) null else {
            // On the valid path, the measurement is finished as Requested, which is skipped when
            // none is running. The authorization is then cleared from the state before the screen
            // opens.
            if (pending.isValidFor(controller.productSupplier(), System.currentTimeMillis())) {
                controller.promoteMeasurement?.finish(GrowthFeatureMeasurement.Result.Requested)
                store.value = current.copy(authorization = null)
                pending
            } else {
                // The state is read again after cancelPending, so the error is set on the state as
                // it stands after that call rather than on the earlier snapshot.
                controller.cancelPending()
                store.value = controller.uiState.value.copy(
                    buyError = "\u672c\u6b21\u8d2d\u4e70\u5df2\u8fc7\u671f\u6216\u8d26\u53f7\u53d1\u751f\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u5546\u54c1\u3002",
                )
                null
            }
        }
        if (stale != null) {
            // The purchase is carried as a JSON string, encoded with its serializer, under the
            // "jd_pending_purchase" extra.
            val intent = Intent(context, JdPurchaseAuthorizationActivity::class.java).apply {
                putExtra(
                    "jd_pending_purchase",
                    Json.encodeToString(
                        JdPendingPurchase.serializer(),
                        stale,
                    ),
                )
            }
            context.startActivitySafely(intent)
            // Runs only on the valid path and only after the activity start has been attempted.
            setPending.invoke()
        }
    }
}

internal class ShoppingFeedItemOpenAction(
    private val launcher: ShoppingItemLauncher,
    private val item: ShoppingFeedItem,
    private val onDone: () -> Unit,
    private val state: State<Any?>,
) : () -> Unit {
    override fun invoke() {
        // The state is passed as a lambda, so the launcher reads its value whenever it calls that
        // lambda rather than a copy taken here.
        launcher.launch(item, { state.value }, onDone)
    }
}

internal class ShoppingSearchItemOpenAction(
    private val launcher: ShoppingItemLauncher,
    private val item: ShoppingSearchItem,
    private val onDone: () -> Unit,
    private val state: State<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Works the same way as the feed-item action, but for search results.
        launcher.launch(item, { state.value }, onDone)
    }
}
