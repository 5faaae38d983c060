/*
 * Hands out the shared CarrierLoginRequestSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class CarrierLoginRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return CarrierLoginRequestSerializer.INSTANCE;
    }
}
