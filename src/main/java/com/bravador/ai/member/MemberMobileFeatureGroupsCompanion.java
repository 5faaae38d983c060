package com.bravador.ai.member;

public final class MemberMobileFeatureGroupsCompanion {
    /**
     * Returns MemberMobileFeatureGroupsSerializer.INSTANCE, the one serializer for this type.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberMobileFeatureGroupsSerializer.INSTANCE;
    }
}
