/*
 * Maps ChatSkillKind ordinals to case numbers, Prompt to 1 and WebScript to 2. Every other
 * constant stays 0, and a constant missing at run time is skipped.
 */
package com.bravador.ai.chat.skills;

public abstract class ChatSkillKindMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$skills$ChatSkillKind;

    static {
        int[] map = new int[ChatSkillKind.values().length];
        try {
            map[ChatSkillKind.Prompt.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatSkillKind.WebScript.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$skills$ChatSkillKind = map;
    }
}
