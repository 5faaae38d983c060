/*
 * Lists the possible widget states, and getEntries returns them in declaration order as a list
 * built once when the enum loads.
 */
package com.bravador.ai.homewidget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWidgetStatus {
    LoggedOut,
    Ready,
    Unavailable,
    AuthenticationRequired;

    private static final EnumEntries<HomeWidgetStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeWidgetStatus> getEntries() {
        return entries;
    }
}
