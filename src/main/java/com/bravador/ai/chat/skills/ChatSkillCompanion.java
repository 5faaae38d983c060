package com.bravador.ai.chat.skills;

public final class ChatSkillCompanion {
    /**
     * Always returns the same ChatSkillSerializer instance.
     */
    public final f5.b_2 serializer() {
        return ChatSkillSerializer.INSTANCE;
    }
}
