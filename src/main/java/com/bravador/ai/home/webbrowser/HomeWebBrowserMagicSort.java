/*
 * Two sort orders for magic items. Each pairs a query value (the field name fork_count or
 * updated_at) with a display title.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserMagicSort {
    Popular("fork_count", "最热"),
    Latest("updated_at", "最新");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String queryValue;
    private final String title;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private HomeWebBrowserMagicSort(String str, String str2) {
        this.queryValue = str;
        this.title = str2;
    }

    /**
     * Returns the field name string, not the enum name, so Popular gives "fork_count".
     */
    public final String getQueryValue() {
        return this.queryValue;
    }

    public final String getTitle() {
        return this.title;
    }
}
