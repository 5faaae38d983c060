/*
 * Describes the app icons the user can pick. Each constant pairs the string it is stored under, a
 * dot-prefixed activity alias suffix, and a default-enabled flag for that alias. Of the two
 * constants, only Orange has the flag set.
 */
package com.bravador.ai.home;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppIconOption {
    Primary("primary", ".MainActivityDefaultIconAlias", false),
    Orange("orange", ".MainActivityOrangeIconAlias", true);
    
    private static final EnumEntries<AppIconOption> entries = EnumEntriesKt.enumEntries(values());
    public static final AppIconOptionCompanion Companion = new AppIconOptionCompanion();
    /**
     * Fixed picker order, Primary then Orange. The list is built once at class load, so a new
     * constant is not offered until it is added here.
     */
    public static final List<AppIconOption> selectableIcons = kotlin.collections.CollectionsKt.listOf(new AppIconOption[]{Primary, Orange});
    private final boolean aliasDefaultEnabled;
    private final String aliasSuffix;
    private final String storedValue;

    AppIconOption(String storedValue, String aliasSuffix, boolean aliasDefaultEnabled) {
        this.storedValue = storedValue;
        this.aliasSuffix = aliasSuffix;
        this.aliasDefaultEnabled = aliasDefaultEnabled;
    }

    public static EnumEntries<AppIconOption> getEntries() {
        return entries;
    }

    public final boolean getAliasDefaultEnabled() {
        return this.aliasDefaultEnabled;
    }

    public final String getAliasSuffix() {
        return this.aliasSuffix;
    }

    public final String getStoredValue() {
        return this.storedValue;
    }
}
