package com.bravador.ai.auth;

public final class TokenSerializers {
    /**
     * Reads SendVerificationCodeRequestSerializer.instance each call; no caching or construction
     * happens here.
     */
    public final f5.b_2 serializer() {
        return SendVerificationCodeRequestSerializer.instance;
    }
}
