/*
 * Four usage operations, Increase, Refund, Consume and Unknown, visible only inside this package,
 * with entries built once at class load.
 */
package com.bravador.ai.member;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum MemberDisplayPolicy$UsageOperation {
    Increase,
    Refund,
    Consume,
    Unknown;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
