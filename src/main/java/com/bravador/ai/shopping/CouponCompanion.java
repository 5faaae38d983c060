package com.bravador.ai.shopping;

public final class CouponCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the shared JdPendingPurchaseSerializer instance on every call.
        return JdPendingPurchaseSerializer.INSTANCE;
    }
}
