/*
 * Maps each ChatAsyncContentHeightChangeAction ordinal to a fixed case number from 1 to 3, for
 * switch statements over that enum. A slot that is never written stays 0.
 */
package com.bravador.ai.chat;

public abstract class ChatAsyncContentHeightChangeActionMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAsyncContentHeightChangeAction;

    static {
        int[] map = new int[ChatAsyncContentHeightChangeAction.values().length];
        // Each write is guarded on its own. A constant that is absent at run time leaves only its
        // own slot at 0 instead of failing class initialisation.
        try {
            map[ChatAsyncContentHeightChangeAction.Ignore.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatAsyncContentHeightChangeAction.Apply.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatAsyncContentHeightChangeAction.Defer.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatAsyncContentHeightChangeAction = map;
    }
}
