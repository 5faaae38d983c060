/*
 * Returns UseMemberCouponRequest's companion serializer; this method builds no new serializer per
 * call.
 */
package com.bravador.ai.member;

public final class UseMemberCouponRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return UseMemberCouponRequest.Companion.serializer();
    }
}
