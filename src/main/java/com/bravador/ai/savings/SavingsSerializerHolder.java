package com.bravador.ai.savings;

import kotlinx.serialization.KSerializer;

public final class SavingsSerializerHolder {
    /**
     * Returns the shared SavingsConfig's plugin serializer instance rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return SavingsConfig.Companion.serializer();
    }
}
