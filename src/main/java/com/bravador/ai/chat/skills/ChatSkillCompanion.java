/*
 * Hands out the ChatSkillSerializer singleton as a KSerializer, and every call returns that same
 * instance.
 */
package com.bravador.ai.chat.skills;

public final class ChatSkillCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ChatSkillSerializer.INSTANCE;
    }
}
