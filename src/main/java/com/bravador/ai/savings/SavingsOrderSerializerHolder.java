package com.bravador.ai.savings;

import kotlinx.serialization.KSerializer;

public final class SavingsOrderSerializerHolder {
    /**
     * Returns the same shared SavingsSectionSerializer instance on every call.
     */
    public final KSerializer serializer() {
        return SavingsSectionSerializer.INSTANCE;
    }
}
