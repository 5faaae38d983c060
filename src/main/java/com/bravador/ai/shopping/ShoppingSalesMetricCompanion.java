package com.bravador.ai.shopping;

public final class ShoppingSalesMetricCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // The Kotlin object ShoppingSalesMetricSerializer, read through its INSTANCE field.
        return ShoppingSalesMetricSerializer.INSTANCE;
    }
}
