package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchPageSerializerHolder {
    /**
     * Returns the single SearchPageSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchPageSerializer.INSTANCE;
    }
}
