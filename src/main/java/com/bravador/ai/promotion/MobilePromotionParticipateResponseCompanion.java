package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionParticipateResponseSerializer.INSTANCE; no per-call serializer is
 * created.
 */
public final class MobilePromotionParticipateResponseCompanion {
    public final f5.b_2 serializer() {
        return MobilePromotionParticipateResponseSerializer.INSTANCE;
    }
}
