package com.bravador.ai.auth.carrier;

public final class CarrierProviderIdSerializerHolder {
    /**
     * The first call triggers building through cachedSerializer; later calls reuse that result.
     */
    public final f5.b_2 serializer() {
        return (f5.b_2) CarrierProviderId.cachedSerializer.getValue();
    }
}
