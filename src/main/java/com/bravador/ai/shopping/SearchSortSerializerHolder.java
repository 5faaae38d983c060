/*
 * Hands out the one SearchSortSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchSortSerializerHolder {
    public final KSerializer serializer() {
        return SearchSortSerializer.INSTANCE;
    }
}
