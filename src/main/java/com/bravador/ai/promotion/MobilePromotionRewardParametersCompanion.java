/*
 * Returns the single MobilePromotionRewardParametersSerializer instance, so every caller shares
 * one serializer.
 */
package com.bravador.ai.promotion;

public final class MobilePromotionRewardParametersCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionRewardParametersSerializer.INSTANCE;
    }
}
