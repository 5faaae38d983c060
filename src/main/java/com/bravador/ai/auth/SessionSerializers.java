package com.bravador.ai.auth;

public final class SessionSerializers {
    /**
     * Returns SendVerificationCodeResponseSerializer.instance directly, without wrapping it or
     * building another.
     */
    public final f5.b_2 serializer() {
        return SendVerificationCodeResponseSerializer.instance;
    }
}
