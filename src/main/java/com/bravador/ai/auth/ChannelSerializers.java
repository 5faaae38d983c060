package com.bravador.ai.auth;

public final class ChannelSerializers {
    /**
     * Passes back WechatMiniLoginCompletionSerializer.instance directly, with no per-call
     * allocation.
     */
    public final f5.b_2 serializer() {
        return WechatMiniLoginCompletionSerializer.instance;
    }
}
