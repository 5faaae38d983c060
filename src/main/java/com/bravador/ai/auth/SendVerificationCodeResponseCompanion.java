package com.bravador.ai.auth;

public final class SendVerificationCodeResponseCompanion {
    /**
     * Returns SendVerificationCodeResponseSerializer.INSTANCE directly, without wrapping it or
     * building another.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return SendVerificationCodeResponseSerializer.INSTANCE;
    }
}
