/*
 * Hands out the one SearchPageSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchPageSerializerHolder {
    public final KSerializer serializer() {
        return SearchPageSerializer.INSTANCE;
    }
}
