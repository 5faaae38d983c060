/*
 * Hands out the one SearchItemSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchItemSerializerHolder {
    public final KSerializer serializer() {
        return SearchItemSerializer.INSTANCE;
    }
}
