package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberCouponSkuCompanion {
    /**
     * Hands back MemberCouponSkuSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberCouponSkuSerializer.INSTANCE;
    }
}
