/*
 * Hands out the one SearchPriceSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchPriceSerializerHolder {
    public final KSerializer serializer() {
        return SearchPriceSerializer.INSTANCE;
    }
}
