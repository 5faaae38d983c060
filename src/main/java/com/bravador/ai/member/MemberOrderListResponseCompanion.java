package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberOrderListResponseCompanion {
    /**
     * Hands back MemberOrderListResponse's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberOrderListResponse.Companion.serializer();
    }
}
