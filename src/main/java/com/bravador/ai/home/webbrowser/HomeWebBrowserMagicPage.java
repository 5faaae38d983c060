/*
 * Two magic pages, Plaza and Mine. Each carries a display title string that getTitle returns
 * unchanged.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum HomeWebBrowserMagicPage {
    Plaza("妙招广场"),
    Mine("我的妙招");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String title;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private HomeWebBrowserMagicPage(String str) {
        this.title = str;
    }

    public final String getTitle() {
        return this.title;
    }
}
