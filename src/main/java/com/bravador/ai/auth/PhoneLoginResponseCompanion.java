/*
 * Hands out the shared PhoneLoginResponseSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class PhoneLoginResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return PhoneLoginResponseSerializer.INSTANCE;
    }
}
