package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberCouponSkuCompanion {
    /**
     * Hands back MemberCouponSku's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberCouponSku.Companion.serializer();
    }
}
