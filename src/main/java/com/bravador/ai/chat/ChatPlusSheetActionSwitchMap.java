/*
 * Lookup table from ChatComposerPlusSheetAction ordinal to a case number: Camera maps to 1, Photo
 * to 2 and File to 3, and every other constant stays 0.
 */
package com.bravador.ai.chat;

public abstract class ChatPlusSheetActionSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetAction;

    static {
        int[] iArr = new int[ChatComposerPlusSheetAction.values().length];
        try {
            // A constant missing at run time raises NoSuchFieldError. The error is swallowed, so
            // that slot keeps 0.
            iArr[ChatComposerPlusSheetAction.Camera.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ChatComposerPlusSheetAction.Photo.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ChatComposerPlusSheetAction.File.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetAction = iArr;
    }
}
