package com.bravador.ai.member;

public final class MemberPurchaseCompanion {
    /**
     * Returns MemberPurchase's plugin serializer instead of constructing a serializer on each call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberPurchase.Companion.serializer();
    }
}
