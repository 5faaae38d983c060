/*
 * Returns FeedPromotionResponseSerializer.INSTANCE, the same serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class FeedPromotionResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return FeedPromotionResponseSerializer.INSTANCE;
    }
}
