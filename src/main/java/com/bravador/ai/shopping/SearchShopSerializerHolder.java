/*
 * Hands out the one SearchShopSerializer.INSTANCE as a KSerializer on every call.
 */
package com.bravador.ai.shopping;

import kotlinx.serialization.KSerializer;

public final class SearchShopSerializerHolder {
    public final KSerializer serializer() {
        return SearchShopSerializer.INSTANCE;
    }
}
