package com.bravador.ai.shopping;

public final class SavingsItemCompanion {
    public final f5.b_2 serializer() {
        // Reads the field named instance rather than INSTANCE.
        return ShoppingSalesMetricSerializer.instance;
    }
}
