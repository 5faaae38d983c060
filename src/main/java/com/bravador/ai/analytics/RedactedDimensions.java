package com.bravador.ai.analytics;

import java.util.Set;

import kotlin.collections.q0;

public final class RedactedDimensions {
    public static final RedactedDimensions instance = new RedactedDimensions();
    /**
     * Exact dimension keys whose values AnalyticsEventLogger replaces with "<redacted>".
     */
    public static final Set sensitiveDimensions = q0.p("dimension6");
}
