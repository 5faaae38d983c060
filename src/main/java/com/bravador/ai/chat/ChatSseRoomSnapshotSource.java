/*
 * Two room snapshot sources, RunJoin and RoomSubscribe, listed in declaration order by getEntries.
 */
package com.bravador.ai.chat;

public enum ChatSseRoomSnapshotSource {
    RunJoin,
    RoomSubscribe;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
