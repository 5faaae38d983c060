/*
 * Returns ProductSearchSourceStatusSerializer.INSTANCE, the same serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class ProductSearchSourceStatusCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ProductSearchSourceStatusSerializer.INSTANCE;
    }
}
