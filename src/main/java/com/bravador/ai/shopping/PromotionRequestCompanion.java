/*
 * Returns PromotionRequestSerializer.INSTANCE, the same serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class PromotionRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return PromotionRequestSerializer.INSTANCE;
    }
}
