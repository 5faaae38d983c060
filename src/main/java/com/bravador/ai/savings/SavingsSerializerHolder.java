package com.bravador.ai.savings;

import kotlinx.serialization.KSerializer;

public final class SavingsSerializerHolder {
    /**
     * Returns the shared SavingsConfigSerializer2 instance rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return SavingsConfigSerializer2.INSTANCE;
    }
}
