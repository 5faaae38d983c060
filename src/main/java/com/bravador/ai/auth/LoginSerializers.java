package com.bravador.ai.auth;

public final class LoginSerializers {
    /**
     * Passes back WechatMiniPhoneFinishRequestSerializer.INSTANCE; callers share it rather than
     * receiving a copy.
     */
    public final f5.b_2 serializer() {
        return WechatMiniPhoneFinishRequestSerializer.INSTANCE;
    }
}
