/*
 * Lists the input phases in declaration order, with an entries list built once.
 */
package com.bravador.ai.homev2.contracts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeV2InputPhase {
    Idle,
    Recording,
    Recognizing,
    Submitting;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns true for Recording, Recognizing and Submitting; only Idle leaves navigation
     * unblocked.
     */
    public final boolean getBlocksNavigation() {
        return this != Idle;
    }
}
