/*
 * Loads one order's detail by its order number, setting a loading flag around the call and then
 * writing either the fetched order or an error message into screen state.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberOrder

internal suspend fun loadOrderDetailLambda(
    api: MemberApi,
    accessToken: String,
    userId: String,
    order: MemberOrder,
    orderDetailLoading: MutableState<Boolean>,
    selectedOrder: MutableState<MemberOrder?>,
    paymentError: MutableState<String>
) {
    orderDetailLoading.value = true
    val detail = api.fetchOrderDetail(accessToken, userId, order.orderNo)
    orderDetailLoading.value = false
    // On failure the previously selected order is left as it was.
    if (detail.isSuccess) selectedOrder.value = detail.value
    else paymentError.value = detail.message ?: "订单详情加载失败，请重试"
}
