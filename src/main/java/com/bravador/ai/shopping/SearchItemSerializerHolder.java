package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchItemSerializerHolder {
    /**
     * Returns the single SearchItemSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchItemSerializer.INSTANCE;
    }
}
