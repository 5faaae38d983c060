package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberCouponListResponseCompanion {
    /**
     * Hands back MemberCouponListResponse's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberCouponListResponse.Companion.serializer();
    }
}
