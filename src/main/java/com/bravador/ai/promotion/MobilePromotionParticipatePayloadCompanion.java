/*
 * Returns the single MobilePromotionParticipatePayloadSerializer instance, so every caller shares
 * one serializer.
 */
package com.bravador.ai.promotion;

public final class MobilePromotionParticipatePayloadCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionParticipatePayloadSerializer.INSTANCE;
    }
}
