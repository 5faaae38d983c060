package com.bravador.ai.shopping;

public final class SavingsItemCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Reads the field named instance rather than INSTANCE.
        return ShoppingSalesMetricSerializer.instance;
    }
}
