/*
 * Names the three outcomes of a tap on a savings card: ignore it, show a busy toast, or launch.
 */
package com.bravador.ai.savings;

public enum SavingsCardTapDecision {

    Ignore, ShowBusyToast, Launch;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
