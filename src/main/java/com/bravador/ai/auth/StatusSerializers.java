package com.bravador.ai.auth;

public final class StatusSerializers {
    /**
     * Returns WechatMiniPhoneStartResponseSerializer.instance; the result never depends on
     * arguments or state.
     */
    public final f5.b_2 serializer() {
        return WechatMiniPhoneStartResponseSerializer.instance;
    }
}
