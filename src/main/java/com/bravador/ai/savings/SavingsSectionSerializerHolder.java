package com.bravador.ai.savings;

import kotlinx.serialization.KSerializer;

public final class SavingsSectionSerializerHolder {
    /**
     * Returns the same shared SavingsSection's plugin serializer instance on every call.
     */
    public final KSerializer serializer() {
        return SavingsSection.Companion.serializer();
    }
}
