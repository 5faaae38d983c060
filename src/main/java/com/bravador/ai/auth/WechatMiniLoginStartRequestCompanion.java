/*
 * Hands out the shared WechatMiniLoginStartRequestSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class WechatMiniLoginStartRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniLoginStartRequestSerializer.INSTANCE;
    }
}
