package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class RawMemberWechatContractSerializerCompanion {
    /**
     * Hands back RawMemberWechatContractSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return RawMemberWechatContractSerializer.INSTANCE;
    }
}
