package com.bravador.ai.ui.screens.member

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberPayment
import kotlinx.coroutines.CoroutineScope

class MemberPaymentQrDisplayedEffect(
    private val order: MemberPayment,
) {
    suspend operator fun CoroutineScope.invoke() {
        val orderId = order.orderId
        // Captured first, so the timestamp reflects when the effect ran, not when the lock was
        // acquired.
        val clientTimestampMs = System.currentTimeMillis()
        // Look up the flow source recorded for this order under the tracker's lock
        val source: String?
        synchronized(AnalyzeTracker.instance) {
            // The cast yields null when the order has no recorded source.
            source = AnalyzeTracker.recentFlowSources[orderId] as String?
        }
        // Sent outside the synchronized block.
        AnalyzeTracker.routeEvent(
            AnalyzeTracker.paymentSucceededEvent(
                clientTimestampMs = clientTimestampMs,
                eventType = "member_payment_qr_displayed",
                source = source,
            ),
        )
    }
}
