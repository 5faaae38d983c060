package com.bravador.ai.browser.data;

public final class NigoriKeysCompanion {
    /**
     * Returns the shared NigoriKeys.INSTANCE as this type's serializer.
     */
    public final f5.b_2 serializer() {
        return NigoriKeys.INSTANCE;
    }
}
