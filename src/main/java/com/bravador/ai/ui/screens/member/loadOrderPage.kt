/*
 * Loads one ten-item page of member orders into Compose state, chosen by the current filter. Any
 * filter other than All maps to a list of order statuses. Orders with those statuses are fetched
 * in full and sliced locally. The All filter asks the server for the page and takes its hasMore
 * flag. The error is cleared before loading, and the loading flag is lowered only after either
 * branch finishes.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberOrderFilter

internal suspend fun loadOrderPage(
    api: MemberApi,
    accessToken: String,
    userId: String,
    ordersLoading: MutableState<Boolean>,
    orderError: MutableState<String?>,
    orderFilter: MutableState<MemberOrderFilter>,
    orderPage: MutableIntState,
    orders: MutableState<List<MemberOrder>>,
    orderHasMore: MutableState<Boolean>,
) {
    ordersLoading.value = true
    orderError.value = null
    // Each filter other than All maps to a fixed set of status strings, for example Pending to
    // created and paying.
    if (orderFilter.value != MemberOrderFilter.All) {
        val statusList = when (orderFilter.value) {
            MemberOrderFilter.Pending -> listOf("created", "paying")
            MemberOrderFilter.Completed -> listOf("paid")
            MemberOrderFilter.Closed -> listOf("closed")
            MemberOrderFilter.All -> emptyList()
        }
        // Filtered orders are fetched in full and paged locally.
        val result = api.fetchAllOrdersForStatuses(userId = userId, businessType = null, statuses = statusList, token = accessToken)
        // On failure the value is treated as empty, so the list is cleared and hasMore becomes
        // false.
        val filteredOrders = result.value.orEmpty()
        val offset = orderPage.intValue * 10
        orders.value = filteredOrders.drop(offset).take(10)
        // Worked example: page 1 with 25 matching orders gives offset 10, shows orders 10 to 19,
        // and hasMore is true because 20 < 25.
        orderHasMore.value = offset + 10 < filteredOrders.size
        orderError.value = if (result.isSuccess) null else result.message ?: "订单加载失败，请重试"
    } else {
        val result = api.fetchOrders(accessToken, userId, orderPage.intValue * 10, 10, null, null)
        val pageResult = result.value
        orders.value = pageResult?.items.orEmpty()
        orderHasMore.value = pageResult?.hasMore == true
        orderError.value = if (result.isSuccess) null else result.message ?: "订单加载失败，请重试"
    }
    ordersLoading.value = false
}
