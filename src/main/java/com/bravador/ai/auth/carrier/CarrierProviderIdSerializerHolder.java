/*
 * Returns the single lazily built serializer cached in CarrierProviderId.
 */
package com.bravador.ai.auth.carrier;

public final class CarrierProviderIdSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return CarrierProviderId.cachedSerializer.getValue();
    }
}
