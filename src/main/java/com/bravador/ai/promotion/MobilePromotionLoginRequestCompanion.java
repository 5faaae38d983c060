/*
 * Returns the single MobilePromotionLoginRequestSerializer instance as this type's KSerializer.
 */
package com.bravador.ai.promotion;

public final class MobilePromotionLoginRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return MobilePromotionLoginRequestSerializer.INSTANCE;
    }
}
