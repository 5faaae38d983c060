/*
 * Returns the shared MemberCouponSerializer singleton as this type's KSerializer.
 */
package com.bravador.ai.member;

public final class MemberCouponCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberCouponSerializer.INSTANCE;
    }
}
