package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberPurchasePromotionCompanion {
    /**
     * Hands back MemberPurchasePromotionSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberPurchasePromotionSerializer.INSTANCE;
    }
}
