/*
 * Names where the browser viewport size was taken from, ending with Unavailable when no source
 * gave one.
 */
package com.bravador.ai.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserViewportSizeSource {
    ContentFrame,
    HostFrame,
    ComposeView,
    Configuration,
    Unavailable;

    private static final EnumEntries<HomeWebBrowserViewportSizeSource> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeWebBrowserViewportSizeSource> getEntries() {
        return entries;
    }
}
