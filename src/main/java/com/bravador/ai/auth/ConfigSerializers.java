package com.bravador.ai.auth;

public final class ConfigSerializers {
    /**
     * Hands back WechatLoginRequestSerializer.instance; this method has no branches or side
     * effects.
     */
    public final f5.b_2 serializer() {
        return WechatLoginRequestSerializer.instance;
    }
}
