package com.bravador.ai.auth;

public final class ProviderInfoSerializers {
    /**
     * Hands out CarrierLoginRequestSerializer.INSTANCE as is, without building anything.
     */
    public final f5.b_2 serializer() {
        return CarrierLoginRequestSerializer.INSTANCE;
    }
}
