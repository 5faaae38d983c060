package com.bravador.ai;

/**
 * Ten constants (Translate, which the current-page menu and its switch map use, was missing); reordering them changes ordinals and the getEntries order.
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
    Settings,
    Translate;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
