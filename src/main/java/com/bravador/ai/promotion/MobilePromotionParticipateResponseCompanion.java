/*
 * Returns the single MobilePromotionParticipateResponseSerializer instance, so every caller shares
 * one serializer.
 */
package com.bravador.ai.promotion;

public final class MobilePromotionParticipateResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionParticipateResponseSerializer.INSTANCE;
    }
}
