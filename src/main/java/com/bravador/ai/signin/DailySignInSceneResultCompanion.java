/*
 * Forwards to DailySignInSceneResult.Companion, so callers can reach that serializer through this
 * holder object.
 */
package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class DailySignInSceneResultCompanion {
    /**
     * Returns DailySignInSceneResult's plugin serializer.
     */
    public final KSerializer serializer() {
        return DailySignInSceneResult.Companion.serializer();
    }
}
