/*
 * Sends one analytics event, member_payment_qr_displayed, for the given order when invoked on a
 * coroutine scope, timestamped from the device clock.
 */
package com.bravador.ai.ui.screens.member

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberPayment
import kotlinx.coroutines.CoroutineScope

class MemberCommercePaymentQrDisplayedEffect(
    private val order: MemberPayment,
) {
    suspend operator fun CoroutineScope.invoke() {
        val orderId = order.orderNo
        val clientTimestampMs = System.currentTimeMillis()
        // Look up the flow source recorded for this order under the tracker's lock
        val source: String?
        synchronized(AnalyzeTracker) {
            // Null when the order number is null or the map holds no entry for it; the event is
            // then routed with a null flow id.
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
