package com.bravador.ai.auth;

public final class ProfileSerializers {
    /**
     * Returns WechatMiniPhoneFinishResponseSerializer.INSTANCE; this class holds no fields at all.
     */
    public final f5.b_2 serializer() {
        return WechatMiniPhoneFinishResponseSerializer.INSTANCE;
    }
}
