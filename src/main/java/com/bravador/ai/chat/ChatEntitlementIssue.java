/*
 * Two entitlement issues, WeeklyQuotaExceeded and UsageCheckRequested, exposed as a Kotlin entries
 * list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatEntitlementIssue {
    WeeklyQuotaExceeded,
    UsageCheckRequested;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
