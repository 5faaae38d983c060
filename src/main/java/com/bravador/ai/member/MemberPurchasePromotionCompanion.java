/*
 * Returns the shared MemberPurchasePromotionSerializer.INSTANCE, the same object on every call.
 */
package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPurchasePromotionCompanion {
    public final KSerializer serializer() {
        return MemberPurchasePromotionSerializer.INSTANCE;
    }
}
