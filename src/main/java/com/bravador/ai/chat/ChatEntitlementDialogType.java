/*
 * Three entitlement dialog types, PremiumModel, QuotaUpgrade and QuotaUsage, listed in declaration
 * order by getEntries.
 */
package com.bravador.ai.chat;

public enum ChatEntitlementDialogType {
    PremiumModel,
    QuotaUpgrade,
    QuotaUsage;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
