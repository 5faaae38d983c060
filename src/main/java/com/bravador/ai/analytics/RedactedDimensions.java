/*
 * Lists the analytics dimensions whose values logging masks, which is just dimension6.
 */
package com.bravador.ai.analytics;

import java.util.Set;


public final class RedactedDimensions {
    public static final RedactedDimensions instance = new RedactedDimensions();
    public static final Set sensitiveDimensions = java.util.Collections.singleton("dimension6");
}
