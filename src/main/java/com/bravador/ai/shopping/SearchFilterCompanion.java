package com.bravador.ai.shopping;

public final class SearchFilterCompanion {
    /**
     * Returns the plugin serializer of ShoppingPriceHistory on every call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return ShoppingPriceHistory.Companion.serializer();
    }
}
