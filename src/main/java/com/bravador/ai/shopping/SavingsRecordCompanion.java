package com.bravador.ai.shopping;

public final class SavingsRecordCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared ShoppingOfferSerializer instance on every call.
        return ShoppingOfferSerializer.INSTANCE;
    }
}
