/*
 * Three order states, Pending, Completed and Closed; getEntries returns one list built at class
 * load.
 */
package com.bravador.ai.member;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MemberOrderStatus {
    Pending,
    Completed,
    Closed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
