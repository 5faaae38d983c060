/*
 * Returns ShoppingCashbackSerializer.INSTANCE, the same serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class ShoppingCashbackCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ShoppingCashbackSerializer.INSTANCE;
    }
}
