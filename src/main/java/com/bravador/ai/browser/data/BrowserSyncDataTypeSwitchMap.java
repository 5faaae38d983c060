/*
 * Fills, once at class load, a table from BrowserSyncDataType ordinal to case number: Bookmarks 1,
 * History 2, HistoryDeleteDirective 3, Sessions 4, then DeviceInfo, Nigori, Profile and Favicons.
 * Unlisted constants keep 0, which selects the default branch.
 */
package com.bravador.ai.browser.data;

public abstract class BrowserSyncDataTypeSwitchMap {
    // Maps BrowserSyncDataType ordinals to switch case indexes.
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType;

    static {
        // Array length follows the runtime enum, so no ordinal can fall out of range.
        int[] mapping = new int[BrowserSyncDataType.values().length];
        try {
            // A NoSuchFieldError here leaves only this slot at 0 rather than failing class
            // initialization.
            mapping[BrowserSyncDataType.Bookmarks.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.History.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.HistoryDeleteDirective.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Sessions.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.DeviceInfo.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Nigori.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Profile.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Favicons.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Assigned once, after all slots are set.
        $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType = mapping;
    }
}
