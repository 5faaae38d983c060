package com.bravador.ai.shopping;

public final class ProductListCompanion {
    /**
     * Returns the shared ProductPromotionAuthorizationSerializer instance, not a new one per call.
     */
    public final f5.b_2 serializer() {
        return ProductPromotionAuthorizationSerializer.INSTANCE;
    }
}
