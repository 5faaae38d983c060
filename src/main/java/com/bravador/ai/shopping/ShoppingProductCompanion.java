package com.bravador.ai.shopping;

public final class ShoppingProductCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the plugin serializer of ShoppingProduct (the shrinker paired this holder with it).
        return ShoppingProduct.Companion.serializer();
    }
}
