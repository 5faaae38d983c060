/*
 * Lookup table from ChatComposerValidationError ordinals to case numbers 1 to 6, used to switch
 * over the enum by ordinal. It is filled once when the class is loaded.
 */
package com.bravador.ai.chat;

public abstract class ChatComposerValidationErrorMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerValidationError;

    static {
        // Sized to the enum's constant count and indexed by ordinal; any slot left unset stays 0,
        // which matches none of the case numbers.
        int[] iArr = new int[ChatComposerValidationError.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 and the remaining slots still get filled.
        try {
            iArr[ChatComposerValidationError.EmptyInput.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ChatComposerValidationError.InputTooLong.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ChatComposerValidationError.Uploading.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ChatComposerValidationError.MultiModelTooFew.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ChatComposerValidationError.MultiModelTooMany.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[ChatComposerValidationError.Generating.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatComposerValidationError = iArr;
    }
}
