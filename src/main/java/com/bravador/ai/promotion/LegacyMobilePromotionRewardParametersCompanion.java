package com.bravador.ai.promotion;

/**
 * Returns LegacyMobilePromotionRewardParametersSerializer.INSTANCE; no serializer is built per
 * call.
 */
public final class LegacyMobilePromotionRewardParametersCompanion {
    public final f5.b_2 serializer() {
        return LegacyMobilePromotionRewardParametersSerializer.INSTANCE;
    }
}
