/*
 * Forwards to DailySignInRequest.Companion, so callers can reach that serializer through this
 * holder object.
 */
package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class DailySignInRequestCompanion {
    /**
     * Returns DailySignInRequest's plugin serializer.
     */
    public final KSerializer serializer() {
        return DailySignInRequest.Companion.serializer();
    }
}
