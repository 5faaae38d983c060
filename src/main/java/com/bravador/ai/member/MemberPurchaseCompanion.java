package com.bravador.ai.member;

public final class MemberPurchaseCompanion {
    /**
     * Returns MemberPurchaseSerializer.INSTANCE instead of constructing a serializer on each call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberPurchaseSerializer.INSTANCE;
    }
}
