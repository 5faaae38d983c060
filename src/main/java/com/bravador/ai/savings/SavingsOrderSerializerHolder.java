package com.bravador.ai.savings;

import app.serial.KSerializerType;

public final class SavingsOrderSerializerHolder {
    /**
     * Returns the same shared SavingsSectionSerializer instance on every call.
     */
    public final KSerializerType serializer() {
        return SavingsSectionSerializer.INSTANCE;
    }
}
