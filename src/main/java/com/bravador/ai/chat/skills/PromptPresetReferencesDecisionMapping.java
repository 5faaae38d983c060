/*
 * Maps PromptPresetReferencesDecision ordinals to case numbers: Pending 1, Cancel 2, Ignore 3, and
 * any other constant 0. A constant missing at run time raises NoSuchFieldError, which is caught so
 * that its slot stays 0.
 */
package com.bravador.ai.chat.skills;

public abstract class PromptPresetReferencesDecisionMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$skills$PromptPresetReferencesDecision;

    static {
        int[] map = new int[PromptPresetReferencesDecision.values().length];
        try {
            map[PromptPresetReferencesDecision.Pending.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PromptPresetReferencesDecision.Cancel.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PromptPresetReferencesDecision.Ignore.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$skills$PromptPresetReferencesDecision = map;
    }
}
