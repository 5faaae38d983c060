package com.bravador.ai.savings;

import app.serial.KSerializerType;

public final class SavingsRecordSerializerHolder {
    /**
     * Returns the shared SavingsItemSerializer2 instance rather than building a new serializer.
     */
    public final KSerializerType serializer() {
        return SavingsItemSerializer2.INSTANCE;
    }
}
