package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchResultSerializerHolder {
    /**
     * Returns the single SearchResultSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchResultSerializer.INSTANCE;
    }
}
