/*
 * Three chat composer hosts, Home, StandardSheet and WebPageSheet, exposed as a Kotlin entries
 * list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatComposerHostPresentation {
    Home,
    StandardSheet,
    WebPageSheet;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
