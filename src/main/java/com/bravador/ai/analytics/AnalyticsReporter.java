/*
 * Analytics sink with two operations: report one event, and flush.
 */
package com.bravador.ai.analytics;

public interface AnalyticsReporter {
    void flush();

    void report(AnalyticsEvent analyticsEvent);
}
