/*
 * Returns the shared MemberCurrentWechatContractSerializer.INSTANCE, the same object on every
 * call.
 */
package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberCurrentWechatContractCompanion {
    public final KSerializer serializer() {
        return MemberCurrentWechatContractSerializer.INSTANCE;
    }
}
