package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Binds the screen state to beginOrderPayment so it can be invoked with just the order.
internal fun beginOrderPaymentReference(
    scope: CoroutineScope,
    paymentLoading: MutableState<Boolean>,
    api: MemberApi,
    accessToken: String,
    userId: String,
    onOpenCheckout: (String) -> Unit,
    paymentError: MutableState<String>,
    agreementUrl: MutableState<String>,
    couponSku: MutableState<MemberCouponSku?>,
    onSummaryChanged: (MemberSummary?) -> Unit,
    couponPage: MutableIntState,
    summary: MutableState<MemberSummary?>,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String>,
    reloadKey: MutableIntState,
    paymentSucceededMessage: MutableState<String>,
    payment: MutableState<MemberPayment?>,
    agreementCouponPurchase: MutableState<Boolean>,
    agreementOrder: MutableState<MemberOrder?>
): (MemberOrder) -> Unit {
    // Only the order varies per call. The token, user id and state holders are captured when this
    // reference is built, so they stay fixed afterwards; the payment runs in scope.
    return { order: MemberOrder ->
                scope.launch {
                    beginOrderPayment(api, accessToken, userId, order, onOpenCheckout, paymentLoading, paymentError)
                }
            }
}
