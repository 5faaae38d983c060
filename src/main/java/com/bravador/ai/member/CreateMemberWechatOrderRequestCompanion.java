package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class CreateMemberWechatOrderRequestCompanion {
    /**
     * Hands back CreateMemberWechatOrderRequestSerializer.INSTANCE, the same shared object every
     * call.
     */
    public final KSerializer serializer() {
        return CreateMemberWechatOrderRequestSerializer.INSTANCE;
    }
}
