package com.bravador.ai.shopping;

public final class ShopInfoCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared ShoppingCashbackSerializer instance on every call.
        return ShoppingCashbackSerializer.INSTANCE;
    }
}
