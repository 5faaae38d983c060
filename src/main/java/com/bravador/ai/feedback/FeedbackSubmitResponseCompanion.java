package com.bravador.ai.feedback;

public final class FeedbackSubmitResponseCompanion {
    public final f5.b_2 serializer() {
        // Returns the static INSTANCE, so nothing is created per call.
        return FeedbackSubmitResponseSerializer.INSTANCE;
    }
}
