/*
 * Builds a table from NicknameValidationError ordinals to the case numbers a switch branches on:
 * Empty 1, Invalid 2, Length 3.
 */
package com.bravador.ai.user;

public abstract class NicknameValidationErrorSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$user$NicknameValidationError;

    static {
        int[] map = new int[NicknameValidationError.values().length];
        // Each store is guarded on its own, so a constant absent at run time leaves its slot 0 and
        // the others still fill.
        try {
            map[NicknameValidationError.Empty.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NicknameValidationError.Invalid.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NicknameValidationError.Length.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$user$NicknameValidationError = map;
    }
}
