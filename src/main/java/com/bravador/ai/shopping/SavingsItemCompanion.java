package com.bravador.ai.shopping;

public final class SavingsItemCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // The Kotlin object ShoppingSalesMetricSerializer, read through its INSTANCE field.
        return ShoppingSalesMetricSerializer.INSTANCE;
    }
}
