package com.bravador.ai.chat.voice;

import app.serial.KSerializerType;

/**
 * Returns a shared serializer instance and holds no state itself.
 */
public final class TencentVoiceResponseCompanion {
    public final KSerializerType serializer() {
        return TencentVoiceCredentialsSerializer.INSTANCE;
    }
}
