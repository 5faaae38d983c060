/*
 * HomeDrawerBenefitBadgeStyle has three badge styles, and getEntries returns them in declaration
 * order as a cached Kotlin EnumEntries list.
 */
package com.bravador.ai.home;

enum HomeDrawerBenefitBadgeStyle {
    Action,
    MembershipTier,
    New;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
