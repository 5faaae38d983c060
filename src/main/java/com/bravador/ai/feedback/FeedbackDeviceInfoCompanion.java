package com.bravador.ai.feedback;

public final class FeedbackDeviceInfoCompanion {
    public final f5.b_2 serializer() {
        // Returns the static INSTANCE, so nothing is created per call.
        return FeedbackDeviceInfoSerializer.INSTANCE;
    }
}
