package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionParticipatePayloadSerializer.INSTANCE; every call hands back the same
 * field.
 */
public final class MobilePromotionParticipatePayloadCompanion {
    public final f5.b_2 serializer() {
        return MobilePromotionParticipatePayloadSerializer.INSTANCE;
    }
}
