/*
 * Forwards to DailySignInStatusResponse.Companion, so callers can reach that serializer through
 * this holder object.
 */
package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class DailySignInStatusResponseCompanion {
    /**
     * Returns DailySignInStatusResponse's plugin serializer.
     */
    public final KSerializer serializer() {
        return DailySignInStatusResponse.Companion.serializer();
    }
}
