package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPaymentPollingAction
import com.bravador.ai.member.MemberSummary

// The payment starters of the usage page (requireAgreementLambda, startOrderPayment), written from their calls.

/**
 * A purchase (the reset coupon when [order] is null, else that unpaid order) starts only once the purchase-and-refund
 * agreement is confirmed: while it is not, [agreementUrl] is set (the page asks) and what was asked for is kept in
 * [agreementCouponPurchase] / [agreementOrder] for the confirmation to go on with.
 */
internal suspend fun requireAgreementAndStart(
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
    order: MemberOrder?,
) {
    if (paymentLoading.value) return
    paymentLoading.value = true
    paymentError.value = null
    val confirmation = api.fetchAgreementConfirmation(accessToken, userId)
    paymentLoading.value = false
    val value = confirmation.value
    if (!confirmation.isSuccess || value == null) {
        paymentError.value = confirmation.message ?: "网络连接失败"
        return
    }
    if (!value.confirmed) {
        agreementCouponPurchase.value = order == null
        agreementOrder.value = order
        agreementUrl.value = value.agreementUrl?.takeIf { it.isNotBlank() } ?: MEMBER_AGREEMENT_URL
        return
    }
    startWechatPayment(
        api, accessToken, userId, paymentLoading, paymentError, couponSku, onSummaryChanged, couponPage, summary,
        coupons, couponTotal, couponError, reloadKey, paymentSucceededMessage, payment, order, order != null,
    )
}

/**
 * Makes the WeChat payment: a new order of the reset coupon SKU (read once into [couponSku]) or, for [order], its
 * payment again (MemberApi.resumeOrderPayment). An order still waiting for payment is put in [payment] (the page shows
 * its code and polls it); one already paid reloads the usage and coupons; any other answer is a [paymentError].
 * With [allowReusePendingPayment], a payment already held for the same order is kept instead of asking again.
 */
internal suspend fun startWechatPayment(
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
    order: MemberOrder? = null,
    allowReusePendingPayment: Boolean = false,
) {
    if (allowReusePendingPayment && order != null && payment.value?.orderNo == order.orderNo) return
    paymentLoading.value = true
    paymentError.value = null
    val result = if (order != null) {
        api.resumeOrderPayment(accessToken, userId, order)
    } else {
        val sku = couponSku.value ?: api.fetchCouponSku(accessToken).value?.also { couponSku.value = it }
        if (sku == null) {
            paymentLoading.value = false
            paymentError.value = "重置券暂不可购买，请稍后重试"
            return
        }
        api.createWechatOrder(accessToken, sku.productSkuId, "android")
    }
    paymentLoading.value = false
    val value = result.value
    if (!result.isSuccess || value == null) {
        paymentError.value = result.message ?: "无法继续支付，请重试"
        return
    }
    when (MemberHelper.resolvePollingAction(value.status, 0, false, true)) {
        MemberPaymentPollingAction.Paid -> reloadAfterPayment(
            "订单已支付", onSummaryChanged, api, accessToken, userId, couponPage, summary, coupons, couponTotal,
            couponError, reloadKey, paymentSucceededMessage,
        )
        MemberPaymentPollingAction.Pending ->
            // Without a code to scan (or a contract to sign) there is nothing to pay with.
            if (value.codeUrl.isNullOrBlank() && !value.isContract) paymentError.value = "支付二维码生成失败，请重试"
            else payment.value = value
        else -> paymentError.value = "支付未完成，请重新发起"
    }
}

internal const val MEMBER_AGREEMENT_URL = "https://www.storefront.example/purchase-and-refund-agreement"
