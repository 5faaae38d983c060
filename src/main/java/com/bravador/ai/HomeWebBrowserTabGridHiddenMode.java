/*
 * Three constants, None, PreviewOnly and Full, which getEntries lists in declaration order from a
 * cached list.
 */
package com.bravador.ai;

enum HomeWebBrowserTabGridHiddenMode {
    None,
    PreviewOnly,
    Full;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
