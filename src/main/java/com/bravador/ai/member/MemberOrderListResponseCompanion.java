package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberOrderListResponseCompanion {
    /**
     * Hands back MemberOrderListResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberOrderListResponseSerializer.INSTANCE;
    }
}
