/*
 * Enumerates three artifact viewer kinds, Markdown, PlainText and System, with a Kotlin entries
 * list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatAgentArtifactViewerKind {
    Markdown,
    PlainText,
    System;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
