package com.bravador.ai.shopping;

public final class SortOptionCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the plugin serializer of FinishRequest (the shrinker paired this holder with it).
        return FinishRequest.Companion.serializer();
    }
}
