/*
 * Wraps requireAgreementAndStart for callers that hold the member screen's state but have no value
 * for its final argument. It passes the API, the credentials and every state holder through
 * unchanged, and fixes that last argument to null. It does nothing else, so its effects are those
 * of requireAgreementAndStart.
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

internal suspend fun requireAgreementLambda(
    api: MemberApi,
    accessToken: String,
    userId: String,
    paymentLoading: MutableState<Boolean>,
    paymentError: MutableState<String?>,
    agreementUrl: MutableState<String>,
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
    agreementCouponPurchase: MutableState<Boolean>,
    agreementOrder: MutableState<MemberOrder?>,
) {
    // The arguments are positional, so this order must keep matching the callee's parameter list.
    // Swapping two holders of the same type, such as couponPage and couponTotal, would still
    // compile.
    requireAgreementAndStart(
        api, accessToken, userId,
        paymentLoading, paymentError,
        agreementUrl, couponSku,
        onSummaryChanged,
        couponPage, summary, coupons, couponTotal, couponError,
        reloadKey, paymentSucceededMessage, payment,
        agreementCouponPurchase, agreementOrder,
        null,
    )
}
