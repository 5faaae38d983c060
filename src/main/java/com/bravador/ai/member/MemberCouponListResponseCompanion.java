package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberCouponListResponseCompanion {
    /**
     * Hands back MemberCouponListResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberCouponListResponseSerializer.INSTANCE;
    }
}
