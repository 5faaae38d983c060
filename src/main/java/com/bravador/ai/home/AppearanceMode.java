/*
 * Lists the appearance modes, System, Light and Dark. Each mode is paired with the lowercase
 * string it is stored under, which getStoredValue returns.
 */
package com.bravador.ai.home;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppearanceMode {
    System("system"),
    Light("light"),
    Dark("dark");
    
    private static final EnumEntries<AppearanceMode> entries = EnumEntriesKt.enumEntries(values());
    public static final AppearanceModeCompanion Companion = new AppearanceModeCompanion();
    /**
     * Fixed display order matching declaration order. It is built once at class load, so a new
     * mode must be added here to be offered.
     */
    public static final List<AppearanceMode> selectableModes = kotlin.collections.CollectionsKt.listOf(new AppearanceMode[]{System, Light, Dark});
    private final String storedValue;

    AppearanceMode(String storedValue) {
        this.storedValue = storedValue;
    }

    public static EnumEntries<AppearanceMode> getEntries() {
        return entries;
    }

    public final String getStoredValue() {
        return this.storedValue;
    }
}
