/*
 * Hands out the shared WechatMiniPhoneFinishRequestSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class WechatMiniPhoneFinishRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniPhoneFinishRequestSerializer.INSTANCE;
    }
}
