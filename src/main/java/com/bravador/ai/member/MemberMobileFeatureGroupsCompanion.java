package com.bravador.ai.member;

public final class MemberMobileFeatureGroupsCompanion {
    /**
     * Returns MemberMobileFeatureGroups's plugin serializer, the one serializer for this type.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberMobileFeatureGroups.Companion.serializer();
    }
}
