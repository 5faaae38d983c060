package com.bravador.ai.member;

public final class MemberPurchaseOfferCompanion {
    /**
     * Returns MemberPurchaseOfferSerializer.INSTANCE rather than building a new serializer each
     * time.
     */
    public final f5.b_2 serializer() {
        return MemberPurchaseOfferSerializer.INSTANCE;
    }
}
