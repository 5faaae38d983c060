/*
 * Maps each ChatAsyncContentHeightChangeAction ordinal to a case number (Ignore 1, Apply 2, Defer
 * 3) so that switch statements can branch on the action.
 */
package com.bravador.ai.chat;

public abstract class ChatAsyncContentHeightActionMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAsyncContentHeightChangeAction;

    static {
        // The array is sized from values(), so every ordinal is in range. A constant that cannot
        // be resolved at run time throws NoSuchFieldError, which is caught and leaves its slot at
        // 0.
        int[] map = new int[ChatAsyncContentHeightChangeAction.values().length];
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
