package com.bravador.ai.shopping;

public final class ProductPageCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared FeedPromotionResponseSerializer instance on every call.
        return FeedPromotionResponseSerializer.INSTANCE;
    }
}
