package com.bravador.ai.savings

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer

/**
 * Bound function reference, so every call forwards straight to AnalyticsInitializer.record.
 */
object SavingsFlowRecordReference {
    // Passed to the savings flow so it can report analytics events.
    val record: (AnalyticsEvent) -> Unit = AnalyticsInitializer::record
}
