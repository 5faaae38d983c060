package com.bravador.ai.member;

public final class MemberPurchaseOfferCompanion {
    /**
     * Returns MemberPurchaseOffer's plugin serializer rather than building a new serializer each
     * time.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberPurchaseOffer.Companion.serializer();
    }
}
