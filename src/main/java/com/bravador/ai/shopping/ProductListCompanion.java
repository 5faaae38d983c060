package com.bravador.ai.shopping;

public final class ProductListCompanion {
    /**
     * Returns the shared ProductPromotionAuthorizationSerializer instance, not a new one per call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return ProductPromotionAuthorizationSerializer.INSTANCE;
    }
}
