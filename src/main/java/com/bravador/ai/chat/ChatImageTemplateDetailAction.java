/*
 * Five image template detail actions, from TryPrompt to UseCurrentPhoto, exposed as a Kotlin
 * entries list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatImageTemplateDetailAction {
    TryPrompt,
    CapturePhoto,
    SelectPhoto,
    ReplacePhoto,
    UseCurrentPhoto;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
