/*
 * Hands out the one SearchFilterSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchFilterSerializerHolder {
    public final KSerializer serializer() {
        return SearchFilterSerializer.INSTANCE;
    }
}
