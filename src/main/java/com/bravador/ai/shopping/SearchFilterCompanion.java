package com.bravador.ai.shopping;

public final class SearchFilterCompanion {
    /**
     * Returns the shared ShoppingPriceHistorySerializer instance on every call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return ShoppingPriceHistorySerializer.INSTANCE;
    }
}
