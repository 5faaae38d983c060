/*
 * Two kinds of browser-use execution step, Markdown and ToolStatus, exposed as a Kotlin entries
 * list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatBrowserUseExecutionStepKind {
    Markdown,
    ToolStatus;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
