/*
 * Two ways to treat an allowed navigation: let it proceed by default, or reload the main frame.
 * getEntries returns both in declaration order.
 */
package com.bravador.ai.webview;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserAllowedNavigationHandling {
    AllowDefault,
    ReloadMainFrame;

    private static final EnumEntries<HomeWebBrowserAllowedNavigationHandling> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeWebBrowserAllowedNavigationHandling> getEntries() {
        return $ENTRIES;
    }
}
