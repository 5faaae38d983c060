/*
 * Three image template selection actions, Activate, PickReferenceImage and RequestLogin, exposed
 * as a Kotlin entries list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatImageTemplateSelectionAction {
    Activate,
    PickReferenceImage,
    RequestLogin;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
