/*
 * The two kinds of attachment a share can carry, an image or a file, returned in order by
 * getEntries.
 */
package com.bravador.ai.chat.share;

public enum ChatShareAttachmentKind {
    Image,
    File;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
