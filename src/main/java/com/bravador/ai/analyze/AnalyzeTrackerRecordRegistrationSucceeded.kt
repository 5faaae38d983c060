/*
 * Adapts the global AnalyticsInitializer.record into an (AnalyticsEvent) -> Unit, passing each
 * event straight through.
 */
package com.bravador.ai.analyze

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer

private class AnalyzeTrackerRecordRegistrationSucceeded : (AnalyticsEvent) -> Unit {
    override fun invoke(event: AnalyticsEvent) = AnalyticsInitializer.record(event)
}
