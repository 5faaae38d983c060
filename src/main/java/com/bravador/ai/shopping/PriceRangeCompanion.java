package com.bravador.ai.shopping;

public final class PriceRangeCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared ShoppingCardPriceSerializer instance on every call.
        return ShoppingCardPriceSerializer.INSTANCE;
    }
}
