/*
 * Names where a browser pinch gesture leads: nowhere, Magic or Chat.
 */
package com.bravador.ai.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserPinchDestination {
    None,
    Magic,
    Chat;

    private static final EnumEntries<HomeWebBrowserPinchDestination> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeWebBrowserPinchDestination> getEntries() {
        return entries;
    }
}
