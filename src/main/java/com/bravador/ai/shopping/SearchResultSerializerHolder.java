/*
 * Hands out the one SearchResultSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchResultSerializerHolder {
    public final KSerializer serializer() {
        return SearchResultSerializer.INSTANCE;
    }
}
