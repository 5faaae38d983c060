package com.bravador.ai.auth;

public final class AuthRequestSerializers {
    /**
     * Returns ApiErrorBodySerializer.INSTANCE directly; no serializer is constructed in this
     * class.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return ApiErrorBodySerializer.INSTANCE;
    }
}
