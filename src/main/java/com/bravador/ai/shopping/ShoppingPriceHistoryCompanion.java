package com.bravador.ai.shopping;

public final class ShoppingPriceHistoryCompanion {
    /**
     * Returns the plugin serializer of ShoppingPriceHistory on every call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return ShoppingPriceHistory.Companion.serializer();
    }
}
