package com.bravador.ai.chat.voice;

import app.serial.KSerializerType;

/**
 * Returns a shared serializer instance and holds no state itself.
 */
public final class TencentVoiceTokenCompanion {
    public final KSerializerType serializer() {
        return TencentVoiceCredentialsRequestSerializer.INSTANCE;
    }
}
