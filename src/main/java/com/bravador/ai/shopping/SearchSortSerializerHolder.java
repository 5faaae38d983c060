package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchSortSerializerHolder {
    /**
     * Returns the single SearchSortSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchSortSerializer.INSTANCE;
    }
}
