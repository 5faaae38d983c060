package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionLoginRequestSerializer.INSTANCE instead of creating a new serializer per
 * call.
 */
public final class MobilePromotionLoginRequestCompanion {
    public final f5.b_2 serializer() {
        return MobilePromotionLoginRequestSerializer.INSTANCE;
    }
}
