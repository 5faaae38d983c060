package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class UseMemberCouponResponseCompanion {
    /**
     * Hands back UseMemberCouponResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return UseMemberCouponResponseSerializer.INSTANCE;
    }
}
