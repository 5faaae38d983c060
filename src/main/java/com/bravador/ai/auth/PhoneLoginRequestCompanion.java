/*
 * Hands out the shared PhoneLoginRequestSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class PhoneLoginRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return PhoneLoginRequestSerializer.INSTANCE;
    }
}
