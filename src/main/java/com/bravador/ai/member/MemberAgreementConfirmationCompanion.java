package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberAgreementConfirmationCompanion {
    /**
     * Hands back MemberAgreementConfirmationSerializer.INSTANCE, the same shared object every
     * call.
     */
    public final KSerializerType serializer() {
        return MemberAgreementConfirmationSerializer.INSTANCE;
    }
}
