/*
 * Builds a lookup table that maps each ChatAsyncContentHeightChangeAction constant's ordinal to a
 * small case number: Ignore to 1, Apply to 2 and Defer to 3. A switch can then branch on the
 * constant through this table.
 */
package com.bravador.ai.chat.rendering.ui;

import com.bravador.ai.chat.ChatAsyncContentHeightChangeAction;

public abstract class AsyncContentHeightChangeActionWhenMappings {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAsyncContentHeightChangeAction;

    static {
        // The array is sized by values().length, so any constant not named below keeps slot value
        // 0. Each store sits in its own NoSuchFieldError catch, so a constant missing at run time
        // leaves its slot 0 and class initialisation still completes.
        int[] is = new int[ChatAsyncContentHeightChangeAction.values().length];
        try {
            is[ChatAsyncContentHeightChangeAction.Ignore.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ChatAsyncContentHeightChangeAction.Apply.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ChatAsyncContentHeightChangeAction.Defer.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatAsyncContentHeightChangeAction = is;
    }
}
