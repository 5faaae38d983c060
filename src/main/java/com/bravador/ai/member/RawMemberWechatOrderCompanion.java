package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class RawMemberWechatOrderCompanion {
    /**
     * Hands back RawMemberWechatOrder's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return RawMemberWechatOrder.Companion.serializer();
    }
}
