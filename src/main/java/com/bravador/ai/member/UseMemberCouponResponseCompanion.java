package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class UseMemberCouponResponseCompanion {
    /**
     * Hands back UseMemberCouponResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return UseMemberCouponResponseSerializer.INSTANCE;
    }
}
