package com.bravador.ai.savings;

import kotlinx.serialization.KSerializer;

public final class SavingsRecordSerializerHolder {
    /**
     * Returns the shared SavingsItemSerializer2 instance rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return SavingsItemSerializer2.INSTANCE;
    }
}
