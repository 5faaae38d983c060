/*
 * Lists the home screen tabs, Chat and Toolbox, each with a lowercase string that getSpecValue
 * returns.
 */
package com.bravador.ai.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeTab {
    Chat("chat"),
    Toolbox("toolbox");
    
    private static final EnumEntries<HomeTab> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Shares the single HomeTabDefaults instance instead of creating a new companion.
     */
    public static final HomeTabDefaults Companion = HomeTabDefaults.INSTANCE;
    private final String specValue;

    HomeTab(String specValue) {
        this.specValue = specValue;
    }

    public static EnumEntries<HomeTab> getEntries() {
        return entries;
    }

    public final String getSpecValue() {
        return this.specValue;
    }
}
