package com.bravador.ai.shopping;

public final class SortOptionCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the shared FinishRequestSerializer instance on every call.
        return FinishRequestSerializer.INSTANCE;
    }
}
