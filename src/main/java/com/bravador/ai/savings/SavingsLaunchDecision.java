/*
 * Names the two launch outcomes: open a task that is already running, or submit a newly configured
 * task.
 */
package com.bravador.ai.savings;

public enum SavingsLaunchDecision {

    OpenRunningTask, SubmitConfiguredTask;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
