/*
 * Returns the shared MemberLevelSerializer.INSTANCE, the same object each call.
 */
package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberLevelCompanion {
    public final KSerializer serializer() {
        return MemberLevelSerializer.INSTANCE;
    }
}
