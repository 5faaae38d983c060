package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchFilterSerializerHolder {
    /**
     * Returns the single SearchFilterSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchFilterSerializer.INSTANCE;
    }
}
