package com.bravador.ai.shopping;

public final class ShoppingDetailCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the plugin serializer of ShoppingDetail (the shrinker paired this holder with it).
        return ShoppingDetail.Companion.serializer();
    }
}
