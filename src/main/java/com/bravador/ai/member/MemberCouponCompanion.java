package com.bravador.ai.member;

public final class MemberCouponCompanion {
    /**
     * Returns MemberCouponSerializer.INSTANCE; callers share this single serializer field.
     */
    public final f5.b_2 serializer() {
        return MemberCouponSerializer.INSTANCE;
    }
}
