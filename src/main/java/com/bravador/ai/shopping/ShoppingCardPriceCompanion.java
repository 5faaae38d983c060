/*
 * Returns ShoppingCardPriceSerializer.INSTANCE, the same serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class ShoppingCardPriceCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ShoppingCardPriceSerializer.INSTANCE;
    }
}
