package com.bravador.ai.shopping;

public final class CouponCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared JdPendingPurchaseSerializer instance on every call.
        return JdPendingPurchaseSerializer.INSTANCE;
    }
}
