package com.bravador.ai.auth;

public final class CredentialSerializers {
    /**
     * Returns WechatMiniPhoneStartRequestSerializer.instance as is; nothing is allocated per call.
     */
    public final f5.b_2 serializer() {
        return WechatMiniPhoneStartRequestSerializer.instance;
    }
}
