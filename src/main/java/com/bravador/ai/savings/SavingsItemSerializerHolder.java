package com.bravador.ai.savings;

import kotlinx.serialization.KSerializer;

public final class SavingsItemSerializerHolder {
    /**
     * Returns the shared SavingsItem's plugin serializer instance rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return SavingsItem.Companion.serializer();
    }
}
