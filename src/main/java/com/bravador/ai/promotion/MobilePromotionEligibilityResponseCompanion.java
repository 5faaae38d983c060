package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionEligibilityResponseSerializer.INSTANCE, shared by every caller of this
 * method.
 */
public final class MobilePromotionEligibilityResponseCompanion {
    public final f5.b_2 serializer() {
        return MobilePromotionEligibilityResponseSerializer.INSTANCE;
    }
}
