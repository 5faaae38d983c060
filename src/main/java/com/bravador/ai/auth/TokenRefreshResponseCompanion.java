/*
 * Hands out the shared TokenRefreshResponseSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class TokenRefreshResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return TokenRefreshResponseSerializer.INSTANCE;
    }
}
