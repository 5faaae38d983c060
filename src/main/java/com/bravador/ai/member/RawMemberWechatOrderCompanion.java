package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class RawMemberWechatOrderCompanion {
    /**
     * Hands back RawMemberWechatOrderSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return RawMemberWechatOrderSerializer.INSTANCE;
    }
}
