package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchShopSerializerHolder {
    /**
     * Returns the single SearchShopSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchShopSerializer.INSTANCE;
    }
}
