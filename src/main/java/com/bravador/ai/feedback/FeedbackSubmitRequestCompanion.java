package com.bravador.ai.feedback;

public final class FeedbackSubmitRequestCompanion {
    public final f5.b_2 serializer() {
        // Returns the static INSTANCE, so nothing is created per call.
        return FeedbackSubmitRequestSerializer.INSTANCE;
    }
}
