package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberCouponListResponseCompanion {
    /**
     * Hands back MemberCouponListResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberCouponListResponseSerializer.INSTANCE;
    }
}
