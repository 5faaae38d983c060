package com.bravador.ai.auth;

public final class ErrorSerializers {
    /**
     * Gives back WechatLoginResponseSerializer.instance unchanged; no serializer is constructed in
     * this class.
     */
    public final f5.b_2 serializer() {
        return WechatLoginResponseSerializer.instance;
    }
}
