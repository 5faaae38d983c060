package com.bravador.ai.promotion;

/**
 * Returns MobilePromotionRewardParametersSerializer.INSTANCE, shared by every caller of this
 * method.
 */
public final class MobilePromotionRewardParametersCompanion {
    public final f5.b_2 serializer() {
        return MobilePromotionRewardParametersSerializer.INSTANCE;
    }
}
