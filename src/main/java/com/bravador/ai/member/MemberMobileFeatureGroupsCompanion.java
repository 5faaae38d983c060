package com.bravador.ai.member;

public final class MemberMobileFeatureGroupsCompanion {
    /**
     * Returns MemberMobileFeatureGroupsSerializer.INSTANCE, the one serializer for this type.
     */
    public final f5.b_2 serializer() {
        return MemberMobileFeatureGroupsSerializer.INSTANCE;
    }
}
