/*
 * Reporter that sends nothing: flush does nothing, and each event is logged as "skipped" with
 * reason "reporter_unavailable".
 */
package com.bravador.ai.analytics;

public final class NoopAnalyticsReporter implements AnalyticsReporter {
    public static final NoopAnalyticsReporter instance = new NoopAnalyticsReporter();

    @Override // com.bravador.ai.analytics.AnalyticsReporter
    public final void flush() {
    }

    @Override // com.bravador.ai.analytics.AnalyticsReporter
    public final void report(AnalyticsEvent analyticsEvent) {
        // Mask 56 clears only params, so the event and reason are still logged.
        AnalyticsEventLogger.logEvent("skipped", analyticsEvent, "reporter_unavailable", null, null, null, 56);
    }
}
