/*
 * Forwards to DailySignInStatusScene.Companion, so callers can reach that serializer through this
 * holder object.
 */
package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class DailySignInStatusSceneCompanion {
    /**
     * Returns DailySignInStatusScene's plugin serializer.
     */
    public final KSerializer serializer() {
        return DailySignInStatusScene.Companion.serializer();
    }
}
