/*
 * Returns the kotlinx serializer for ChatCompletionEntityExtras by delegating to that class's own
 * Companion.
 */
package com.bravador.ai.chat;

public final class ChatCompletionEntityExtrasCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ChatCompletionEntityExtras.Companion.serializer();
    }
}
