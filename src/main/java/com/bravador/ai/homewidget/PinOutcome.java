/*
 * Two outcomes, Added and NotDetected, and getEntries returns them in declaration order.
 */
package com.bravador.ai.homewidget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PinOutcome {
    Added,
    NotDetected;

    private static final EnumEntries<PinOutcome> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PinOutcome> getEntries() {
        return entries;
    }
}
