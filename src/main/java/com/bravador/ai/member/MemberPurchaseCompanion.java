package com.bravador.ai.member;

public final class MemberPurchaseCompanion {
    /**
     * Returns MemberPurchaseSerializer.INSTANCE instead of constructing a serializer on each call.
     */
    public final f5.b_2 serializer() {
        return MemberPurchaseSerializer.INSTANCE;
    }
}
