package com.bravador.ai.auth;

public final class AuthRequestSerializers {
    /**
     * Returns ApiErrorBodySerializer.INSTANCE directly; no serializer is constructed in this
     * class.
     */
    public final f5.b_2 serializer() {
        return ApiErrorBodySerializer.INSTANCE;
    }
}
