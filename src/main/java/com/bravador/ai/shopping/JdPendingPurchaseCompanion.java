package com.bravador.ai.shopping;

public final class JdPendingPurchaseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the plugin serializer of JdPendingPurchase (the shrinker paired this holder with it).
        return JdPendingPurchase.Companion.serializer();
    }
}
