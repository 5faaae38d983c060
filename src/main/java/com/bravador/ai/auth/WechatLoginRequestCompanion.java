package com.bravador.ai.auth;

public final class WechatLoginRequestCompanion {
    /**
     * Hands back WechatLoginRequestSerializer.INSTANCE; this method has no branches or side
     * effects.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatLoginRequestSerializer.INSTANCE;
    }
}
