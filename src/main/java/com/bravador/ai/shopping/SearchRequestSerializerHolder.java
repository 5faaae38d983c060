package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchRequestSerializerHolder {
    /**
     * Returns the single SearchRequestSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchRequestSerializer.INSTANCE;
    }
}
