package com.bravador.ai.shopping;

public final class SortOptionCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared FinishRequestSerializer instance on every call.
        return FinishRequestSerializer.INSTANCE;
    }
}
