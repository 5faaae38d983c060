/*
 * Returns ShoppingOfferSerializer.INSTANCE, the same serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class ShoppingOfferCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ShoppingOfferSerializer.INSTANCE;
    }
}
