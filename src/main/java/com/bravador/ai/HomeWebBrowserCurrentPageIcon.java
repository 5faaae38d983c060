package com.bravador.ai;

/**
 * Nine constants; reordering them changes ordinals and the getEntries order.
 */
enum HomeWebBrowserCurrentPageIcon {
    Reload,
    Favorite,
    Share,
    NewTab,
    Ask,
    Script,
    Plaza,
    Desktop,
    Settings;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
