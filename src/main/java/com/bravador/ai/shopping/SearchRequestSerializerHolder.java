/*
 * Hands out the one SearchRequestSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchRequestSerializerHolder {
    public final KSerializer serializer() {
        return SearchRequestSerializer.INSTANCE;
    }
}
