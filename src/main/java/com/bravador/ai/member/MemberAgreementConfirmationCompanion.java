/*
 * Returns the shared MemberAgreementConfirmationSerializer.INSTANCE as this type's serializer, the
 * same object on every call.
 */
package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberAgreementConfirmationCompanion {
    public final KSerializer serializer() {
        return MemberAgreementConfirmationSerializer.INSTANCE;
    }
}
