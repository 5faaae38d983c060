/*
 * Shows a savings order list that can open a single order's detail. SavingsOrderListScreen builds
 * one SavingsOrderApi per provider key and wraps them in a SavingsOrderListState, which pages
 * orders through fetchPage. The first page loads when the screen starts, and refresh, load-more
 * and retry launch on a composition-bound scope. While no order is selected, SavingsOrdersContent
 * keeps its own filter, search and menu state, filters the loaded orders and hands both lists to
 * SavingsOrdersPage. SavingsOrdersEmpty draws the placeholder for an empty result, and its wording
 * changes with searchMode.
 */
package com.bravador.ai.savings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.ui.screens.shopping.plainPressFeedback
import kotlinx.coroutines.launch

@Composable
fun SavingsOrderListScreen(token: String, userId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val appContext = context.applicationContext
    // Keyed on token and userId, so a change to either rebuilds the provider map. That rebuilds
    // listState, which is keyed on sources, and in turn resets selectedOrder, which is keyed on
    // listState.
    val sources = remember("https://web.example", token, userId) {
        listOf("jd", "meituan", "jutuike").associateWith { provider ->
            SavingsOrderApi(origin = "https://web.example", token = token, provider = provider)
        }
    }
    // isAvailable re-checks the session each time it is invoked, not once at creation. fetchPage
    // forwards the provider and cursor to loadProviderOrderPage on the same map.
    val listState = remember(sources) {
        SavingsOrderListState(
            providers = sources.keys.toList(),
            isAvailable = { isSavingsOrderSessionValid(appContext, userId, token, "https://web.example") },
            fetchPage = { provider, cursor -> sources.loadProviderOrderPage(provider, cursor) },
        )
    }
    // Work launched on this scope is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Null shows the list. Any order shows its detail screen instead.
    var selectedOrder by remember(listState) { mutableStateOf<SavingsOrder?>(null) }

    // Keyed on sources, so each rebuilt provider map gets its own disposer.
    DisposableEffect(sources) {
        SavingsOrderListDisposer(sources)
    }
    // Keyed on listState, so recomposition does not reload. Only a replaced state object runs
    // loadOnStart again.
    LaunchedEffect(listState) {
        listState.loadOnStart()
    }

    // Copied to a local val so the null check smart-casts; a delegated var cannot be smart-cast.
    val detailOrder = selectedOrder
    if (detailOrder != null) {
        SavingsOrderDetailScreen(
            orderNo = detailOrder.orderNo,
            token = token,
            userId = userId,
            provider = detailOrder.provider,
            true,
            onBack = { selectedOrder = null },
        )
    } else {
        // Because this branch leaves composition while a detail is open, the filter and search
        // state remembered inside SavingsOrdersContent is discarded and starts fresh on return.
        SavingsOrdersContent(
            orders = listState.orders.value,
            loading = listState.loading.value,
            hasMore = listState.hasMore.value,
            error = listState.errorMessage.value,
            onBack = onBack,
            onRefresh = { coroutineScope.launch { listState.loadOnStart() } },
            onMore = { coroutineScope.launch { listState.loadOnScroll() } },
            onRetry = { coroutineScope.launch { listState.loadOnRetry() } },
            onOrder = { selectedOrder = it },
        )
    }
}

@Composable
fun SavingsOrdersContent(
    orders: List<SavingsOrder>,
    loading: Boolean,
    hasMore: Boolean,
    error: String?,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onMore: () -> Unit,
    onRetry: () -> Unit,
    onOrder: (SavingsOrder) -> Unit,
) {
    // The effect below restarts on every change of selectedFilterId, cancelling the previous run.
    // It receives a setter so it can change menuOpen.
    var selectedFilterId by remember { mutableStateOf(0) }
    var menuOpen by remember { mutableStateOf(false) }
    LaunchedEffect(selectedFilterId) {
        SavingsOrdersCopyFeedback(selectedFilterId) { menuOpen = it }
    }
    // A filter whose status is null does not restrict by status.
    var filter by remember { mutableStateOf(OrderFilter.All) }
    var searchActive by remember { mutableStateOf(false) }
    var searchText by remember { mutableStateOf("") }
    // Becomes true on the first text change and is reset only by the back handler.
    var hasEnteredSearch by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val searchFocusRequester = remember { FocusRequester() }
    val metadataColor = orderMetadataColor()
    // Relaunched on every toggle of searchActive.
    LaunchedEffect(searchActive) {
        SavingsOrdersSearchFocus(searchActive, searchFocusRequester)
    }
    // Example: filter status S, search inactive, empty query: only orders with status S pass. With
    // search active, every status passes and the query " 123 " trims to "123", which matches
    // orderNo "A1234" case-insensitively.
    val filteredOrders = orders.filter { order ->
        // While searching, the status filter is ignored
        if (!searchActive && filter.status != null && order.orderStatus != filter.status) {
            return@filter false
        }
        val query = searchText.trim()
        // A blank query keeps every order that passed the status check.
        if (query.isEmpty()) {
            return@filter true
        }
        // A null or blank title is replaced by a fixed placeholder, so the query is matched
        // against that placeholder as well.
        val productName = order.orderTitle?.trim()?.takeIf { it.isNotEmpty() }
            ?: "\u5546\u54c1\u540d\u79f0\u6682\u4e0d\u53ef\u7528"
        productName.contains(query, true) || order.orderNo.contains(query, true)
    }

    // The first back press only leaves search mode, clearing focus, the text and hasEnteredSearch.
    // Outside search it calls onBack.
    androidx.activity.compose.BackHandler {
        if (searchActive) {
            focusManager.clearFocus()
            searchActive = false
            searchText = ""
            hasEnteredSearch = false
        } else {
            onBack()
        }
    }

    // Descendants get no ripple, onSurface as their content color and zero letter spacing.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null,
        LocalContentColor provides MaterialTheme.colorScheme.onSurface,
        LocalTextStyle provides LocalTextStyle.current.copy(letterSpacing = 0.sp)
    ) {
        // Receives both the filtered list and the full loaded list.
        SavingsOrdersPage(
            orders = filteredOrders,
            hasMore = hasMore,
            loading = loading,
            allOrders = orders,
            onRefresh = onRefresh,
            searchActive = searchActive,
            onSearchActiveChange = { searchActive = it },
            metadataColor = metadataColor,
            focusManager = focusManager,
            searchFocusRequester = searchFocusRequester,
            searchText = searchText,
            onSearchTextChange = { hasEnteredSearch = true; searchText = it },
            onBack = onBack,
            filter = filter,
            onFilterChange = { filter = it },
            hasEnteredSearch = hasEnteredSearch,
            onOrder = onOrder,
            error = error,
            onRetry = onRetry,
            onMore = onMore,
            selectedFilterId = selectedFilterId,
            onFilterSelect = { selectedFilterId = it },
            menuOpen = menuOpen,
            onMenuOpenChange = { menuOpen = it },
        )
    }
}

/**
 * Draws a stacked receipt illustration above a title, a hint and a pill button, with the text
 * chosen by searchMode.
 */
@Composable
fun SavingsOrdersEmpty(
    searchMode: Boolean,
    onBack: () -> Unit,
) {
    // Read before the Canvas because its draw block runs outside composition.
    val accentColor = orderAccent()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 86.dp, bottom = 34.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Children are centered and drawn in declaration order, later ones on top: tinted tilted
        // card, dashed oval, surface card with icon, then the star glyph.
        Box(modifier = Modifier.size(140.dp, 104.dp), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .offset(x = (-11).dp, y = (-5).dp)
                    .size(54.dp, 66.dp)
                    .rotate(-12f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(orderAccent().copy(alpha = 0.1f)),
            )
            Canvas(
                modifier = Modifier
                    .offset(y = 32.dp)
                    .size(112.dp, 24.dp),
            ) {
                // The oval is inset 9% on each side and is 82% of the area. For 112x24dp that is
                // about a 10.1dp by 2.2dp inset and a 91.8 by 19.7dp oval, drawn with 5dp dashes
                // and 5dp gaps.
                drawOval(
                    color = accentColor,
                    topLeft = Offset(size.width * 0.09f, size.height * 0.09f),
                    size = Size(size.width * 0.82f, size.height * 0.82f),
                    style = Stroke(width = 1.2.dp.toPx(), pathEffect = androidx.compose.ui.graphics.PathEffect.dashPathEffect(floatArrayOf(5.dp.toPx(), 5.dp.toPx()))),
                )
            }
            Box(
                modifier = Modifier
                    .offset(x = 9.dp)
                    .size(57.dp, 66.dp)
                    .rotate(9f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(orderSurface()),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(ResourceIds.savings_empty_receipt),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp, 38.dp),
                    tint = orderAccent(),
                )
            }
            Text(
                text = "\u2726",
                modifier = Modifier.offset(x = 43.dp, y = (-25).dp),
                color = orderAccent(),
                fontSize = 17.sp,
            )
        }
        // The title and the hint below both switch between two fixed strings on searchMode.
        Text(
            text = if (searchMode) "\u6ca1\u627e\u5230\u76f8\u5173\u8ba2\u5355" else "\u6682\u65e0\u8ba2\u5355",
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
        )
        Text(
            text = if (searchMode) {
                "\u8bd5\u8bd5\u5176\u4ed6\u5546\u54c1\u540d\u79f0\u6216\u8ba2\u5355\u53f7"
            } else {
                "\u901a\u8fc7\u7701\u94b1\u52a9\u624b\u4e0b\u5355\u540e\uff0c\u5df2\u540c\u6b65\u7684\u8ba2\u5355\u4f1a\u663e\u793a\u5728\u8fd9\u91cc"
            },
            color = orderMetadataColor(),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        // The same source is given to plainPressFeedback and to the Button, so both react to the
        // same presses.
        val actionInteraction = remember { MutableInteractionSource() }
        Button(
            onClick = onBack,
            modifier = Modifier
                .plainPressFeedback(actionInteraction)
                .padding(top = 6.dp)
                .widthIn(min = 114.dp)
                .height(38.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = orderControlFill(),
                contentColor = orderAccentForeground(),
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            interactionSource = actionInteraction,
        ) {
            Text(if (searchMode) "清除搜索" else "去逛逛")
        }
    }
}
