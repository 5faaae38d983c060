/*
 * Maps each ChatSkillFilter constant's ordinal to a fixed case number: Prompt 1, Task 2 and
 * WebScript 3, with any other constant left at 0.
 */
package com.bravador.ai.chat.skills;

public abstract class ChatSkillFilterMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$skills$ChatSkillFilter;

    static {
        int[] map = new int[ChatSkillFilter.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is caught so that its slot
        // simply stays 0.
        try {
            map[ChatSkillFilter.Prompt.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatSkillFilter.Task.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatSkillFilter.WebScript.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$skills$ChatSkillFilter = map;
    }
}
