/*
 * Six polling outcomes, Stop, Retry, Pending, Paid, QueryFailed and PaymentFailed, with an entries
 * list built once at class load.
 */
package com.bravador.ai.member;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MemberPaymentPollingAction {
    Stop,
    Retry,
    Pending,
    Paid,
    QueryFailed,
    PaymentFailed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
