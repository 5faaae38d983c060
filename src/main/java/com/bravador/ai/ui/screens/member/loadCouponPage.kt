/*
 * Loads one ten-item page of member coupons into Compose state holders. It computes the offset
 * from the current page index and toggles the loading flag around the request. On success it
 * replaces the list, total and error. On failure it sets only the error and leaves the previous
 * list and total on screen.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon

internal suspend fun loadCouponPage(
    api: MemberApi,
    accessToken: String,
    userId: String,
    couponLoading: MutableState<Boolean>,
    couponPage: MutableIntState,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String?>,
) {
    couponLoading.value = true
    // The offset is the page index times the page size, so page 2 requests items 20 to 29.
    val result = api.fetchCoupons(accessToken, userId, couponPage.intValue * 10, 10)
    couponLoading.value = false
    if (result.isSuccess) {
        val response = result.value
        coupons.value = response?.coupons.orEmpty().take(10)
        // If the response has no total, the count of coupons just stored is used.
        couponTotal.intValue = response?.total ?: coupons.value.size
        couponError.value = null
    } else {
        couponError.value = result.message ?: "重置券加载失败，请重试"
    }
}
