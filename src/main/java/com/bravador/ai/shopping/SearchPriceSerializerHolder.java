package com.bravador.ai.shopping;

import app.serial.KSerializerType;

public final class SearchPriceSerializerHolder {
    /**
     * Returns the single SearchPriceSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SearchPriceSerializer.INSTANCE;
    }
}
