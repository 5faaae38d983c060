/*
 * Companion whose serializer method returns the credentials response type's serializer on every
 * call.
 */
package com.bravador.ai.chat.voice;

import kotlinx.serialization.KSerializer;

public final class TencentVoiceConfigCompanion {
    public final KSerializer serializer() {
        return TencentVoiceCredentialsResponse.Companion.serializer();
    }
}
