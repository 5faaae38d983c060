package com.bravador.ai.promotion;

/**
 * Returns LegacyMobilePromotionRewardParametersSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class LegacyMobilePromotionRewardParametersCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return LegacyMobilePromotionRewardParametersSerializer.INSTANCE;
    }
}
