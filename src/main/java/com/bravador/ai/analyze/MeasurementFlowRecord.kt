/*
 * Exposes an AnalyzeTracker's record as a function value that forwards each event to it.
 */
package com.bravador.ai.analyze

import com.bravador.ai.analytics.AnalyticsEvent

private class MeasurementFlowRecord(
    private val receiver: AnalyzeTracker,
) : (AnalyticsEvent) -> Unit {
    override fun invoke(event: AnalyticsEvent) = receiver.record(event)
}
