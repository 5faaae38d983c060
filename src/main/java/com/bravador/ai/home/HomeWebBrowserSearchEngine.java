/*
 * Lists the web search engines, each paired with the lowercase string it is stored under. Stored
 * strings are turned back into constants through the static fromStorageValue, which delegates to
 * SearchEngineLookup.
 */
package com.bravador.ai.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserSearchEngine {
    Bing("bing"),
    Baidu("baidu"),
    Google("google");
    
    private static final EnumEntries<HomeWebBrowserSearchEngine> entries = EnumEntriesKt.enumEntries(values());
    public static final SearchEngineLookup Companion = new SearchEngineLookup();
    private final String storageValue;

    HomeWebBrowserSearchEngine(String storageValue) {
        this.storageValue = storageValue;
    }

    /** Kotlin callers read the lookup as HomeWebBrowserSearchEngine.fromStorageValue(..). */
    public static HomeWebBrowserSearchEngine fromStorageValue(String value) {
        // Calls SearchEngineLookup's static method directly, so the Companion instance is not
        // involved in the lookup.
        return SearchEngineLookup.fromStorageValue(value);
    }

    public static EnumEntries<HomeWebBrowserSearchEngine> getEntries() {
        return entries;
    }

    public final String getStorageValue() {
        return this.storageValue;
    }
}
