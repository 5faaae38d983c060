/*
 * Forwards to DailySignInResponse.Companion, so callers can reach that serializer through this
 * holder object.
 */
package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class DailySignInResponseCompanion {
    /**
     * Returns DailySignInResponse's plugin serializer.
     */
    public final KSerializer serializer() {
        return DailySignInResponse.Companion.serializer();
    }
}
