package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionParticipateRequestSerializer.INSTANCE rather than constructing a new
 * serializer.
 */
public final class MobilePromotionParticipateRequestCompanion {
    public final f5.b_2 serializer() {
        return MobilePromotionParticipateRequestSerializer.INSTANCE;
    }
}
