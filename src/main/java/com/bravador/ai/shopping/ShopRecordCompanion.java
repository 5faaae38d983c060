package com.bravador.ai.shopping;

public final class ShopRecordCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the shared ShoppingProductSerializer instance on every call.
        return ShoppingProductSerializer.INSTANCE;
    }
}
