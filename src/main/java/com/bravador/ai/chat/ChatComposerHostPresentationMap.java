/*
 * Maps each ChatComposerHostPresentation ordinal to a case number from 1 to 3, for switch
 * statements over that enum. A slot that is never written stays 0.
 */
package com.bravador.ai.chat;

public abstract class ChatComposerHostPresentationMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerHostPresentation;

    static {
        int[] map = new int[ChatComposerHostPresentation.values().length];
        // Each write is guarded on its own. A constant missing at run time leaves only its own
        // slot at 0 instead of failing class initialisation.
        try {
            map[ChatComposerHostPresentation.Home.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatComposerHostPresentation.StandardSheet.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatComposerHostPresentation.WebPageSheet.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatComposerHostPresentation = map;
    }
}
