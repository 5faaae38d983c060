/*
 * Two withdrawal choices, Cancel and Continue; getEntries returns their list, built once from
 * values().
 */
package com.bravador.ai.wallet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WalletWithdrawalAction {
    Cancel,
    Continue;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
