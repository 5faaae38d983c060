package com.bravador.ai.shopping;

public final class ProductSearchResultCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared PromotionRequestSerializer instance on every call.
        return PromotionRequestSerializer.INSTANCE;
    }
}
