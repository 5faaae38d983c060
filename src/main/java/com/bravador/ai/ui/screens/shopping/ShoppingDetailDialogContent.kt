/*
 * Renders a shopping detail dialog body, or forwards a savings action, by reading one set of
 * untyped fields whose meaning depends on kind. The two public constructors fill those fields, and
 * invoke casts them back to the types its branch expects. The recommendation branch builds a
 * ProductSearchController from composition locals and collects its state flow. It derives the buy
 * and link flags and message from that state and passes them to ProductDetailScreen and a purchase
 * confirmation dialog. Every branch reports back only through the shared MutableState fields, by
 * collapsing the card, flagging not-found, or toggling busy.
 */
package com.bravador.ai.ui.screens.shopping

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.savings.SavingsAction
import com.bravador.ai.savings.SavingsLaunchUiState
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchService
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingRecommendation
import com.bravador.ai.shoppingCard

// kind 0: recommendation card content, kind 1: feed host search panel, any other kind: savings action forwarding.
class ShoppingDetailDialogContent private constructor(
    private val kind: Int,
    private val backState: MutableState<*>,
    private val notFoundState: MutableState<*>,
    private val payload: Any?,
    private val extra: Any?,
) {
    /**
     * Always builds kind 0: the product becomes payload, and the recommendation becomes extra.
     */
    constructor(
        backState: MutableState<*>,
        product: ShoppingProduct,
        notFoundState: MutableState<*>,
        recommendation: ShoppingRecommendation,
    ) : this(0, backState, notFoundState, product, recommendation)

    /**
     * The caller picks kind, and payload and extra must match the casts that kind's branch
     * performs, or invoke throws ClassCastException.
     */
    constructor(
        payload: Function<*>,
        backState: MutableState<*>,
        notFoundState: MutableState<*>,
        extra: Any?,
        kind: Int,
    ) : this(kind, backState, notFoundState, payload, extra)

    /**
     * Draws only for kinds 0 and 1; any other kind emits nothing here.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val item = payload as ShoppingProduct
                val feature = extra as ShoppingRecommendation
                @Suppress("UNCHECKED_CAST")
                val expanded = backState as MutableState<Boolean>
                BackHandler { expanded.value = false }
                val service = LocalProductSearchService.current
                // rememberUpdatedState lets the lambdas captured by the remembered controller
                // always call the newest handlers without rebuilding the controller.
                val searchHandler by rememberUpdatedState(LocalShoppingSearchHandler.current)
                val actionHandler by rememberUpdatedState(LocalShoppingActionHandler.current)
                val context = LocalContext.current
                val scope = rememberCoroutineScope()
                // The controller is rebuilt only when item or service changes, and is null when no
                // search service is provided, which disables buying, option selection and the
                // purchase dialog.
                val controller = remember(item, service) {
                    if (service != null) {
                        ProductSearchController(
                            "",
                            service,
                            { searchHandler(it) },
                            scope,
                            listOf(item),
                            GrowthFeatureMeasurement.Source.Recommendation,
                            null,
                            { actionHandler(it) },
                            { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() },
                            160,
                        )
                    } else {
                        null
                    }
                }
                val stateFlow = controller?.state
                val collectedState = if (stateFlow == null) null else stateFlow.collectAsState()
                val searchState = collectedState?.value
                // Keyed on the controller, so the old instance is disposed when it is replaced or
                // when this content leaves composition.
                DisposableEffect(controller) {
                    onDispose { controller?.dispose() }
                }
                @Suppress("UNCHECKED_CAST")
                val noticeState = notFoundState as MutableState<String?>
                // Keyed on the notice value, so the effect reruns only when the notice changes. It
                // copies the notice into notFoundState, here typed as a String, and collapses the
                // card.
                LaunchedEffect(searchState?.notice) {
                    val notice = searchState?.notice ?: return@LaunchedEffect
                    if (controller != null) {
                        noticeState.value = notice
                        expanded.value = false
                    }
                }
                // For example, with a controller but no collected state yet, hasLink is false and
                // canBuy is true; once resolvedLink is set, hasLink becomes true and canBuy false.
                val hasLink = searchState?.resolvedLink != null
                // Buying is only offered while no link is resolved and the current one has not expired.
                val canBuy = controller != null && searchState?.resolvedLink == null &&
                    (searchState == null || !searchState.isLinkExpired)
                val onBack = { expanded.value = false }
                val onBuy = { feature.handleChoice(item, controller) }
                // An expired link replaces whatever status message the controller reports.
                val message = if (searchState != null && searchState.isLinkExpired) {
                    "商品链接已过期，请查看更多并重新选择"
                } else {
                    searchState?.statusMessage
                }
                ProductDetailScreen(
                    item,
                    hasLink,
                    canBuy,
                    onBack,
                    onBuy,
                    message,
                    modifier = Modifier.shoppingCard(),
                    backLabel = "返回对话",
                    onOptionSelected = if (controller == null) null else { option -> controller.selectOption(item, option) },
                    selectedOptions = searchState?.selectedOptions ?: emptySet(),
                )
                if (controller != null) {
                    // Dismissing the confirmation dialog also collapses the card.
                    JdPurchaseConfirmationDialog(searchState?.pendingPurchase, controller) { expanded.value = false }
                }
            }
            // In kind 1, backState holds the savings UI state, notFoundState is a Boolean error
            // flag, and extra holds the query text.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onSearch = payload as (String, (Boolean) -> Unit) -> Unit
                @Suppress("UNCHECKED_CAST")
                val query = extra as MutableState<String>
                @Suppress("UNCHECKED_CAST")
                val uiState = backState as MutableState<SavingsLaunchUiState>
                @Suppress("UNCHECKED_CAST")
                val showError = notFoundState as MutableState<Boolean>
                // Both errors can show at once: the UI state error first, then the not-found
                // notice.
                uiState.value.errorMessage?.let { error -> ErrorText(error, Modifier.padding(horizontal = 16.dp)) }
                if (showError.value) ErrorText("未找到对应的妙招", Modifier.padding(horizontal = 16.dp))
                FloatingChatComposer(
                    query.value,
                    { text ->
                        query.value = text
                        // Any edit hides the not-found error until the next search result.
                        showError.value = false
                    },
                    { text ->
                        onSearch(text) { found ->
                            showError.value = !found
                            if (found) query.value = ""
                        }
                    },
                    null,
                )
            }
        }
    }

    // Used when kind is neither 0 nor 1: forwards a savings action to the host.
    operator fun invoke(action: SavingsAction, complete: (Any?) -> Unit) {
        // Requires the fields built for action forwarding; payload must take the action, a start
        // callback and a finish callback.
        @Suppress("UNCHECKED_CAST")
        val onAction = payload as (SavingsAction, () -> Unit, (Any?) -> Unit) -> Unit
        @Suppress("UNCHECKED_CAST")
        val onDone = extra as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val busy = backState as MutableState<Boolean>
        @Suppress("UNCHECKED_CAST")
        val notFound = notFoundState as MutableState<Boolean>
        // onAction decides when to call each callback. Starting marks busy and clears not-found.
        // Finishing clears busy, runs onDone, and only then passes the result to complete.
        onAction(
            action,
            {
                busy.value = true
                notFound.value = false
            },
            { result ->
                busy.value = false
                onDone()
                complete(result)
            },
        )
    }
}
