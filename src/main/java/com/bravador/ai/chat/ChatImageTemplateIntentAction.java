/*
 * Four image template intent actions, Activate plus capturing, selecting or replacing a reference
 * photo, exposed as a declaration-order Kotlin entries list.
 */
package com.bravador.ai.chat;

public enum ChatImageTemplateIntentAction {
    Activate,
    CaptureReferencePhoto,
    SelectReferencePhoto,
    ReplaceReferencePhoto;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
