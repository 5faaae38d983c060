package com.bravador.ai.shopping;

public final class ShopListCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared ShoppingDetailSerializer instance on every call.
        return ShoppingDetailSerializer.INSTANCE;
    }
}
