package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberCouponSkuCompanion {
    /**
     * Hands back MemberCouponSkuSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberCouponSkuSerializer.INSTANCE;
    }
}
