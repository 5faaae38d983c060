/*
 * Polls one payment order up to 90 times and writes the outcome into the caller's Compose state
 * holders. Each round queries the contract endpoint or the plain order endpoint, then hands the
 * status and the run of failed queries to MemberHelper.resolvePollingAction. Paid reloads the page
 * through loadPage and then marks success, failure actions clear the payment and set paymentError,
 * and Retry or Pending wait before the next round. Setting paymentPollingResumed to false or
 * payment to null ends polling at the next check.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberLevel
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPaymentPollingAction
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.pollPaymentResult(
    payment: MutableState<MemberPayment?>,
    paymentPollingResumed: MutableState<Boolean>,
    api: MemberApi,
    accessToken: String,
    userId: String,
    onSummaryChanged: ((MemberSummary?) -> Unit)?,
    plans: MutableState<List<MemberPlan>>,
    level: MutableState<MemberLevel?>,
    summary: MutableState<MemberSummary?>,
    errorMessage: MutableState<String?>,
    selectedPlanId: MutableState<Int?>,
    pendingPayment: MutableState<MemberPayment?>,
    paymentOrderNo: MutableState<String?>,
    paymentSucceeded: MutableState<Boolean>,
    paymentError: MutableState<String?>,
) {
    val currentPayment = payment.value
    // The order number is captured once here, and later results are matched against it even if
    // payment is replaced by a settled contract result.
    val orderNo = currentPayment?.orderNo ?: return
    if (!paymentPollingResumed.value) return

    // Counts failed queries in a row; reset whenever an order result arrives.
    var consecutiveFailures = 0
    // With a 2000 ms wait between undecided rounds, this polls for roughly three minutes plus
    // request time.
    repeat(90) { attempt ->
        if (!paymentPollingResumed.value) return
        val latest = payment.value ?: return
        val result = if (latest.isContract) {
            api.pollWechatContractPayment(
                token = accessToken,
                clientId = userId,
                order = latest,
                checkContract = attempt % 5 == 0,
            )
        } else {
            api.fetchWechatOrder(accessToken, orderNo)
        }
        val value = result.value
        // The gate is checked again because it may have been lowered while the request was
        // suspended.
        if (!paymentPollingResumed.value) return
        // A settled contract result for the same order replaces payment, so later contract rounds
        // send the updated order and the end-of-loop check can see the settlement.
        if (latest.isContract && value?.orderNo == orderNo && value.contractSettled) {
            payment.value = value
        }

        val orderResultReceived = result.isSuccess && value != null
        // The resolver receives this failure streak, not the loop index; for example, three failed
        // queries followed by a success resets it to 0.
        consecutiveFailures = if (orderResultReceived) 0 else consecutiveFailures + 1
        val action = MemberHelper.resolvePollingAction(
            orderStatus = value?.status,
            attempt = consecutiveFailures,
            cancelled = !currentCoroutineContext().isActive,
            orderQuerySucceeded = orderResultReceived,
        )

        when (action) {
            MemberPaymentPollingAction.Paid -> {
                loadPage(
                    onSummaryChanged = onSummaryChanged,
                    api = api,
                    accessToken = accessToken,
                    userId = userId,
                    plans = plans,
                    level = level,
                    summary = summary,
                    errorMessage = errorMessage,
                    selectedPlanId = selectedPlanId,
                )
                // loadPage suspends, so success is recorded only if polling is still allowed and
                // the coroutine is still active.
                if (!paymentPollingResumed.value || !currentCoroutineContext().isActive) return
                payment.value = null
                pendingPayment.value = null
                // paymentOrderNo is cleared only while it still names this order.
                if (paymentOrderNo.value == orderNo) paymentOrderNo.value = null
                paymentSucceeded.value = true
                AnalyzeTracker.trackPaymentSucceeded(orderNo)
                return
            }

            MemberPaymentPollingAction.PaymentFailed -> {
                payment.value = null
                pendingPayment.value = null
                // The order number is kept for a failed payment unless its status is closed or
                // refunded.
                if (paymentOrderNo.value == orderNo &&
                    value?.status in listOf("closed", "refunded")
                ) {
                    paymentOrderNo.value = null
                }
                paymentError.value = "\u652f\u4ed8\u672a\u5b8c\u6210\uff0c\u8bf7\u91cd\u65b0\u53d1\u8d77"
                return
            }

            MemberPaymentPollingAction.QueryFailed -> {
                payment.value = null
                paymentError.value = "\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                return
            }

            MemberPaymentPollingAction.Stop -> return
            MemberPaymentPollingAction.Retry,
            MemberPaymentPollingAction.Pending,
            -> delay(2000L)
        }
    }
    if (!paymentPollingResumed.value) return
    val latest = payment.value
    // When all rounds end undecided, a settled contract ends without an error; any other state is
    // cleared and reported as a query failure.
    if (latest != null && latest.contractSettled) return

    payment.value = null
    paymentError.value = "\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
}
