/*
 * When invoked on a coroutine scope, routes a single member_payment_qr_displayed analytics event
 * for the order, stamped with the current device time.
 */
package com.bravador.ai.ui.screens.member

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberPayment
import kotlinx.coroutines.CoroutineScope

class MemberPaymentQrDisplayedEffect(
    private val order: MemberPayment,
) {
    suspend operator fun CoroutineScope.invoke() {
        val orderId = order.orderNo
        val clientTimestampMs = System.currentTimeMillis()
        // Look up the flow source recorded for this order under the tracker's lock
        val source: String?
        synchronized(AnalyzeTracker) {
            // A missing order number short-circuits the lookup, and an unknown one finds no entry;
            // either way the flow id sent is null.
            source = orderId?.let { AnalyzeTracker.recentFlowSources[it] }
        }
        AnalyzeTracker.routeEvent(
            AnalyzeTracker.paymentSucceededEvent(
                timestamp = clientTimestampMs,
                name = "member_payment_qr_displayed",
                flowId = source,
            ),
        )
    }
}
