/*
 * Polls every two seconds, up to 90 times, for the outcome of the payment in payment, and clears
 * that state once the outcome is final. Contract payments use pollWechatContractPayment and others
 * use fetchWechatOrder. MemberHelper.resolvePollingAction maps each result and the count of
 * consecutive failed queries to an action. Paid launches reloadAfterPayment in the receiver scope,
 * and failures set paymentError.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPaymentPollingAction
import com.bravador.ai.member.MemberSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.pollPaymentResult(
    payment: MutableState<MemberPayment?>,
    paymentPollingResumed: MutableState<Boolean>,
    repository: MemberApi,
    accessToken: String,
    userId: String,
    selectedTab: MutableState<MemberUsageHubTab>,
    onSummaryChanged: (MemberSummary) -> Unit,
    couponPage: MutableIntState,
    summary: MutableState<MemberSummary?>,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String?>,
    reloadKey: MutableIntState,
    paymentSucceededMessage: MutableState<String?>,
    paymentError: MutableState<String?>,
) {
    // With no payment or no order number, nothing is polled, and orderNo stays fixed from the
    // initial payment for every attempt.
    val initial = payment.value ?: return
    val orderNo = initial.orderNo ?: return
    if (!paymentPollingResumed.value) return
    var failedPolls = 0
    // 90 attempts of 2000 ms cap polling at about three minutes.
    repeat(90) { attempt ->
        delay(2000)
        // payment is re-read on each attempt, so clearing it elsewhere ends the loop.
        val current = payment.value ?: return
        val result = if (current.isContract) {
            // attempt % 5 == 0 passes true on attempts 0, 5, 10 and so on.
            repository.pollWechatContractPayment(accessToken, userId, current, attempt % 5 == 0)
        } else {
            repository.fetchWechatOrder(accessToken, orderNo)
        }
        val next = result.value
        // The payment is replaced only when the response matches this order and reports the
        // contract settled.
        if (current.isContract && next?.orderNo == orderNo && next?.contractSettled == true) {
            payment.value = next
        }
        // Counts consecutive failures, so fail, fail, success gives 1, 2, 0.
        failedPolls = if (result.isSuccess && next != null) 0 else failedPolls + 1
        // The failure count, not the loop index, goes in as attempt.
        when (
            MemberHelper.resolvePollingAction(
                orderStatus = next?.status,
                attempt = failedPolls,
                cancelled = !currentCoroutineContext().isActive,
                orderQuerySucceeded = result.isSuccess && next != null,
            )
        ) {
            MemberPaymentPollingAction.Stop -> return
            MemberPaymentPollingAction.Retry,
            MemberPaymentPollingAction.Pending -> Unit
            MemberPaymentPollingAction.Paid -> {
                val successMessage = if (selectedTab.value == MemberUsageHubTab.Coupons) "重置券已到账" else "订单已支付"
                payment.value = null
                // Launched as a separate coroutine, so the reload continues after this function
                // returns.
                launch {
                    reloadAfterPayment(
                        successMessage = successMessage,
                        api = repository,
                        accessToken = accessToken,
                        userId = userId,
                        onSummaryChanged = onSummaryChanged,
                        couponPage = couponPage,
                        summary = summary,
                        coupons = coupons,
                        couponTotal = couponTotal,
                        couponError = couponError,
                        reloadKey = reloadKey,
                        paymentSucceededMessage = paymentSucceededMessage,
                    )
                }
                return
            }
            MemberPaymentPollingAction.QueryFailed -> {
                payment.value = null
                paymentError.value = "支付结果查询失败，请稍后重试"
                return
            }
            MemberPaymentPollingAction.PaymentFailed -> {
                payment.value = null
                paymentError.value = "支付未完成，请重新发起"
                return
            }
        }
    }
    // When attempts run out, a settled contract payment is kept, and any other payment is cleared
    // with a query-failure error.
    if (payment.value?.contractSettled == true) return
    payment.value = null
    paymentError.value = "支付结果查询失败，请稍后重试"
}
