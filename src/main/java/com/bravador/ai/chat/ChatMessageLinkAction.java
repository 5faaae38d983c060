/*
 * Two chat message link actions, OpenWeb and DownloadGeneratedImage, whose Kotlin entries list is
 * built once in the static block.
 */
package com.bravador.ai.chat;

public enum ChatMessageLinkAction {
    OpenWeb,
    DownloadGeneratedImage;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        ChatMessageLinkAction[] actions = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(actions);
    }
}
