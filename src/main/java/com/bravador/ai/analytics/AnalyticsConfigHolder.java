/*
 * Holds one MatomoAnalyticsConfig reference, fixed at construction.
 */
package com.bravador.ai.analytics;

public final class AnalyticsConfigHolder {
    public final MatomoAnalyticsConfig config;

    public AnalyticsConfigHolder(MatomoAnalyticsConfig config) {
        this.config = config;
    }
}
