package com.bravador.ai.shopping;

public final class ShopRecordCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared ShoppingProductSerializer instance on every call.
        return ShoppingProductSerializer.INSTANCE;
    }
}
