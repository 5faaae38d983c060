/*
 * Two entitlement destinations, MembershipPlan and UsageDetails, exposed as a Kotlin entries list
 * in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatEntitlementDestination {
    MembershipPlan,
    UsageDetails;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
