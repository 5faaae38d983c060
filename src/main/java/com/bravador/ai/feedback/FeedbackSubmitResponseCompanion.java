/*
 * Returns the single shared FeedbackSubmitResponseSerializer instance for that type.
 */
package com.bravador.ai.feedback;

public final class FeedbackSubmitResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return FeedbackSubmitResponseSerializer.INSTANCE;
    }
}
