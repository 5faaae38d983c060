package com.bravador.ai.auth;

public final class TokenSerializers {
    /**
     * Reads SendVerificationCodeRequestSerializer.instance each call; no caching or construction
     * happens here.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return SendVerificationCodeRequestSerializer.instance;
    }
}
