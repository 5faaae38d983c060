package com.bravador.ai.auth;

public final class SendVerificationCodeRequestCompanion {
    /**
     * Reads SendVerificationCodeRequestSerializer.INSTANCE each call; no caching or construction
     * happens here.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return SendVerificationCodeRequestSerializer.INSTANCE;
    }
}
