/*
 * Starts payment for an existing order by forwarding the order and the payment, coupon, summary
 * and reload states to startWechatPayment, with reuse of a pending payment allowed.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberSummary

/**
 * Does nothing of its own beyond fixing allowReusePendingPayment to true; every other argument is
 * passed on unchanged under the same name.
 */
internal suspend fun startOrderPayment(
    order: MemberOrder,
    api: MemberApi,
    accessToken: String,
    userId: String,
    paymentLoading: MutableState<Boolean>,
    paymentError: MutableState<String?>,
    couponSku: MutableState<MemberCouponSku?>,
    onSummaryChanged: (MemberSummary?) -> Unit,
    couponPage: MutableIntState,
    summary: MutableState<MemberSummary?>,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String?>,
    reloadKey: MutableIntState,
    paymentSucceededMessage: MutableState<String?>,
    payment: MutableState<MemberPayment?>,
) {
    // The states given here are the ones startWechatPayment can update, so they must be the same
    // instances the caller's UI reads.
    startWechatPayment(
        api = api,
        accessToken = accessToken,
        userId = userId,
        paymentLoading = paymentLoading,
        paymentError = paymentError,
        couponSku = couponSku,
        onSummaryChanged = onSummaryChanged,
        couponPage = couponPage,
        summary = summary,
        coupons = coupons,
        couponTotal = couponTotal,
        couponError = couponError,
        reloadKey = reloadKey,
        paymentSucceededMessage = paymentSucceededMessage,
        payment = payment,
        order = order,
        allowReusePendingPayment = true,
    )
}
