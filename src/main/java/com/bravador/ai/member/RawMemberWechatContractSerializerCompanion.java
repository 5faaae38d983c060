package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class RawMemberWechatContractSerializerCompanion {
    /**
     * Hands back RawMemberWechatContract's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return RawMemberWechatContract.Companion.serializer();
    }
}
