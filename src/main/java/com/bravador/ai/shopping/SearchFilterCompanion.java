package com.bravador.ai.shopping;

public final class SearchFilterCompanion {
    /**
     * Returns the shared ShoppingPriceHistorySerializer instance on every call.
     */
    public final f5.b_2 serializer() {
        return ShoppingPriceHistorySerializer.INSTANCE;
    }
}
