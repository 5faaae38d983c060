/*
 * Lists the two ways publishing an HTML page can fail, and getEntries returns them in declaration
 * order.
 */
package com.bravador.ai.chat.share;

public enum ChatHtmlPagePublishError {
    Unauthorized,
    Failed;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
