/*
 * Adapts an AnalyzeTracker into a plain function type, so analytics events can be handed to any
 * (AnalyticsEvent) -> Unit sink.
 */
package com.bravador.ai.homev2.adapters.browser

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analyze.AnalyzeTracker

internal class QuerySinkFunction(
    private val receiver: AnalyzeTracker,
) : (AnalyticsEvent) -> Unit {
    override fun invoke(event: AnalyticsEvent) {
        receiver.record(event)
    }
}
