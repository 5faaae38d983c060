package com.bravador.ai.member;

public final class MemberPurchaseOfferCompanion {
    /**
     * Returns MemberPurchaseOfferSerializer.INSTANCE rather than building a new serializer each
     * time.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberPurchaseOfferSerializer.INSTANCE;
    }
}
