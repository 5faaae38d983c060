package com.bravador.ai.shopping;

public final class FinishRequestCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the plugin serializer of FinishRequest (the shrinker paired this holder with it).
        return FinishRequest.Companion.serializer();
    }
}
