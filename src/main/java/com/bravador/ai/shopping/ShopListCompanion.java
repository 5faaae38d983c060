package com.bravador.ai.shopping;

public final class ShopListCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the shared ShoppingDetailSerializer instance on every call.
        return ShoppingDetailSerializer.INSTANCE;
    }
}
