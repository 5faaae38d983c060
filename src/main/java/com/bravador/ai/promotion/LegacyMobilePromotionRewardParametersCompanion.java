package com.bravador.ai.promotion;

/**
 * Returns LegacyMobilePromotionRewardParameters's plugin serializer; no serializer is built per
 * call.
 */
public final class LegacyMobilePromotionRewardParametersCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return LegacyMobilePromotionRewardParameters.Companion.serializer();
    }
}
