/*
 * Redeems one coupon by its code. On success it clears the selection, reloads usage and the coupon
 * list, and sets a success message; otherwise it sets an error.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberSummary

internal suspend fun useCouponLambda(
    api: MemberApi,
    accessToken: String,
    userId: String,
    coupon: MemberCoupon,
    couponUsing: MutableState<Boolean>,
    selectedCoupon: MutableState<MemberCoupon?>,
    onSummaryChanged: (MemberSummary?) -> Unit,
    couponPage: MutableIntState,
    summary: MutableState<MemberSummary?>,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String?>,
    paymentSucceededMessage: MutableState<String>,
    paymentError: MutableState<String>,
) {
    couponUsing.value = true
    val result = api.useCoupon(accessToken, userId, coupon.couponCode)
    couponUsing.value = false
    val value = result.value
    // Success needs both a successful result and a useResult of "success". A null value counts as
    // failure.
    if (result.isSuccess && value?.useResult == "success") {
        selectedCoupon.value = null
        refreshUsageAndCoupons(
            onSummaryChanged, api, accessToken, userId, couponPage,
            summary, coupons, couponTotal, couponError,
        )
        paymentSucceededMessage.value = "本周期用量已恢复至 100%"
    } else {
        // The error comes from the body's errorMessage if present, then from the result's message,
        // then from a fixed fallback.
        paymentError.value = value?.errorMessage
                ?: result.message
                ?: "重置券使用失败，请重试"
    }
}
