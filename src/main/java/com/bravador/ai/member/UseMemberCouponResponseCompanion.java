package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class UseMemberCouponResponseCompanion {
    /**
     * Hands back UseMemberCouponResponse's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return UseMemberCouponResponse.Companion.serializer();
    }
}
