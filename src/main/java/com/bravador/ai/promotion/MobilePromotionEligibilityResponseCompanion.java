package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionEligibilityResponse's plugin serializer, shared by every caller of this
 * method.
 */
public final class MobilePromotionEligibilityResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionEligibilityResponse.Companion.serializer();
    }
}
