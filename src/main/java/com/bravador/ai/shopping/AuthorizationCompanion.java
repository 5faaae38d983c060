package com.bravador.ai.shopping;

public final class AuthorizationCompanion {
    /**
     * Returns the plugin serializer of Authorization (the authorisation link), not a new one per call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return Authorization.Companion.serializer();
    }
}
