package com.bravador.ai.savings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.BackButton
import com.bravador.ai.ResourceIds
import com.bravador.ai.wallet.WalletToast

/**
 * The cashback orders page (written from SavingsOrdersContent's call): the title bar with search, or the search field
 * while searching; the status tabs; the [orders] (already filtered) as cards that open [onOrder] and copy their
 * number (the caller's names: each copy bumps [selectedFilterId], the copy count, and 已复制 shows while [menuOpen]); pull to refresh, the next page once the
 * end of the list shows while [hasMore], the error with 重试, and the empty page.
 */
@Composable
fun SavingsOrdersPage(
    orders: List<SavingsOrder>,
    hasMore: Boolean,
    loading: Boolean,
    allOrders: List<SavingsOrder>,
    onRefresh: () -> Unit,
    searchActive: Boolean,
    onSearchActiveChange: (Boolean) -> Unit,
    metadataColor: Color,
    focusManager: FocusManager,
    searchFocusRequester: FocusRequester,
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    onBack: () -> Unit,
    filter: OrderFilter,
    onFilterChange: (OrderFilter) -> Unit,
    hasEnteredSearch: Boolean,
    onOrder: (SavingsOrder) -> Unit,
    error: String?,
    onRetry: () -> Unit,
    onMore: () -> Unit,
    selectedFilterId: Int,
    onFilterSelect: (Int) -> Unit,
    menuOpen: Boolean,
    onMenuOpenChange: (Boolean) -> Unit,
) {
    val closeSearch = {
        focusManager.clearFocus()
        onSearchActiveChange(false)
        onSearchTextChange("")
    }
    Box(modifier = Modifier.fillMaxSize().background(orderCanvas())) {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            if (searchActive) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BasicTextField(
                        value = searchText,
                        onValueChange = onSearchTextChange,
                        modifier = Modifier
                            .weight(1f)
                            .clip(CircleShape)
                            .background(metadataColor.copy(alpha = 0.08f))
                            .padding(horizontal = 12.dp, vertical = 10.dp)
                            .focusRequester(searchFocusRequester)
                            .testTag("savings.orders.search.input"),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
                        singleLine = true,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
                        decorationBox = { input ->
                            Box {
                                if (searchText.isEmpty()) Text("搜索商品名或订单号", color = metadataColor, fontSize = 12.sp)
                                input()
                            }
                        },
                    )
                    TextButton(onClick = closeSearch) { Text("取消") }
                }
            } else {
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).height(48.dp)) {
                    BackButton(onBack, Modifier.align(Alignment.CenterStart), "返回")
                    Text("我的订单", modifier = Modifier.align(Alignment.Center), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Box(
                        modifier = Modifier.align(Alignment.CenterEnd).size(44.dp)
                            .clickable { onSearchActiveChange(true) }.testTag("savings.orders.search"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(painterResource(ResourceIds.sidebar_header_search), "搜索", Modifier.size(20.dp))
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    OrderFilter.entries.forEach { entry ->
                        val selected = entry == filter
                        Text(
                            entry.title,
                            modifier = Modifier.weight(1f).clip(CircleShape)
                                .background(if (selected) orderControlFill() else Color.Transparent)
                                .clickable { onFilterChange(entry) }
                                .padding(vertical = 6.dp),
                            color = if (selected) orderAccentForeground() else MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
            }
            PullToRefreshBox(
                isRefreshing = loading && allOrders.isNotEmpty(),
                onRefresh = onRefresh,
                modifier = Modifier.weight(1f),
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().testTag("savings.orders.list"),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    items(orders, key = { it.orderKey() }) { order ->
                        SavingsPurchaseOrderCard(order, onClick = { onOrder(order) }, onCopy = { onFilterSelect(selectedFilterId + 1) })
                    }
                    if (error != null) {
                        item {
                            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(error, color = metadataColor, fontSize = 14.sp)
                                TextButton(onClick = onRetry, enabled = !loading) { Text("重试") }
                            }
                        }
                    }
                    if (loading && orders.isEmpty()) {
                        item {
                            Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = orderAccent())
                            }
                        }
                    } else if (orders.isEmpty() && error == null) {
                        item {
                            // While searching, the empty page's button clears the search instead of leaving.
                            val searchMode = searchActive && hasEnteredSearch
                            SavingsOrdersEmpty(searchMode, if (searchMode) closeSearch else onBack)
                        }
                    }
                    if (hasMore && !loading) {
                        // The end of the list is shown: the next page.
                        item(key = "savings.orders.more") { LaunchedEffect(allOrders.size) { onMore() } }
                    }
                }
            }
        }
        if (menuOpen) WalletToast("已复制", Modifier.align(Alignment.Center))
    }
}
