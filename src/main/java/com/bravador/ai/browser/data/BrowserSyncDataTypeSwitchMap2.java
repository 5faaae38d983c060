/*
 * Fills, once at class load, a table from BrowserSyncDataType ordinal to case number in its own
 * order: Bookmarks, History, Sessions, HistoryDeleteDirective, Profile, Favicons, DeviceInfo,
 * Nigori as 1..8. Unlisted constants keep 0, the default branch.
 */
package com.bravador.ai.browser.data;

public abstract class BrowserSyncDataTypeSwitchMap2 {
    // Maps BrowserSyncDataType ordinals to switch case indexes.
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType;

    static {
        // One slot per enum constant, so every ordinal indexes safely.
        int[] mapping = new int[BrowserSyncDataType.values().length];
        try {
            // Each lookup is guarded separately, so an unresolvable constant leaves only its slot
            // at 0.
            mapping[BrowserSyncDataType.Bookmarks.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.History.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Sessions.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.HistoryDeleteDirective.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Profile.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Favicons.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.DeviceInfo.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Nigori.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Assigned once, after all slots are set.
        $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType = mapping;
    }
}
