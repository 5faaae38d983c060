/*
 * Carries no state: every instance equals every other, and hashCode is a matching constant.
 */
package com.bravador.ai.analytics;

public final class MatomoAnalyticsConfig {
    public final boolean equals(Object obj) {
        // Any two instances are equal, so maps and sets treat them as a single key.
        return this == obj || (obj instanceof MatomoAnalyticsConfig);
    }

    public final int hashCode() {
        return 800146679;
    }

    public final String toString() {
        return "MatomoAnalyticsConfig(enabled=true, endpointPath=/matomo.php, siteId=1, authToken=MATOMO_AUTH_TOKEN_PLACEHOLDER, appUrl=/app, defaultEventType=action)";
    }
}
