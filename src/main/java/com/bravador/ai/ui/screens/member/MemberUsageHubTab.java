/*
 * Three constants, Usage, Coupons and Orders. getEntries returns one EnumEntries list built once
 * from values(), in that order.
 */
package com.bravador.ai.ui.screens.member;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MemberUsageHubTab {
    Usage,
    Coupons,
    Orders;

    private static final EnumEntries<MemberUsageHubTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MemberUsageHubTab> getEntries() {
        return $ENTRIES;
    }
}
