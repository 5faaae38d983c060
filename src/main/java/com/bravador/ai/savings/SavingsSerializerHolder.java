package com.bravador.ai.savings;

import app.serial.KSerializerType;

public final class SavingsSerializerHolder {
    /**
     * Returns the shared SavingsConfigSerializer2 instance rather than building a new serializer.
     */
    public final KSerializerType serializer() {
        return SavingsConfigSerializer2.INSTANCE;
    }
}
