/*
 * Returns the single MobilePromotionParticipateRequestSerializer instance, so every caller shares
 * one serializer.
 */
package com.bravador.ai.promotion;

public final class MobilePromotionParticipateRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionParticipateRequestSerializer.INSTANCE;
    }
}
