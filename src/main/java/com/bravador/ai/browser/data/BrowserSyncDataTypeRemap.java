/*
 * Holds a lookup, filled once when the class loads, from each BrowserSyncDataType ordinal to a
 * case number 1..8, with Sessions first. Any constant not listed stays 0 and so matches no
 * numbered case. Each assignment has its own try, so a constant that cannot be resolved skips only
 * its own slot.
 */
package com.bravador.ai.browser.data;

public abstract class BrowserSyncDataTypeRemap {
    // Maps BrowserSyncDataType ordinals to switch case indexes.
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType;

    static {
        // Sized from values(), so every ordinal of the enum loaded at runtime is a valid index.
        int[] mapping = new int[BrowserSyncDataType.values().length];
        try {
            mapping[BrowserSyncDataType.Sessions.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.Bookmarks.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.History.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncDataType.HistoryDeleteDirective.ordinal()] = 4;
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
        // Published only after every slot has been attempted.
        $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType = mapping;
    }
}
