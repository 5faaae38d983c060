package com.bravador.ai.shopping;

public final class ProductDetailCompanion {
    /**
     * Returns the shared ProductSearchSourceStatusSerializer instance on every call.
     */
    public final f5.b_2 serializer() {
        return ProductSearchSourceStatusSerializer.INSTANCE;
    }
}
