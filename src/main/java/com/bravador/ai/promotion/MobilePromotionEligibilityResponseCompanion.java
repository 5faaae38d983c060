package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionEligibilityResponseSerializer.INSTANCE, shared by every caller of this
 * method.
 */
public final class MobilePromotionEligibilityResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionEligibilityResponseSerializer.INSTANCE;
    }
}
