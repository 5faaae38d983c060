package com.bravador.ai.chat.voice;

import app.serial.KSerializerType;

/**
 * Returns a shared serializer instance and holds no state itself.
 */
public final class TencentVoiceRequestCompanion {
    public final KSerializerType serializer() {
        return EncryptedCredentialsPayloadSerializer.INSTANCE;
    }
}
