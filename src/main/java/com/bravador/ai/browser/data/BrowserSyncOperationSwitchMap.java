/*
 * Maps each BrowserSyncOperation ordinal to a case number, Delete to 1 and Upsert to 2, filled
 * once at class load. Any other constant keeps 0. A constant that cannot be resolved leaves its
 * slot at 0 instead of failing class loading.
 */
package com.bravador.ai.browser.data;

public abstract class BrowserSyncOperationSwitchMap {
    // Maps BrowserSyncOperation ordinals to switch case indexes.
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserSyncOperation;

    static {
        int[] mapping = new int[BrowserSyncOperation.values().length];
        try {
            mapping[BrowserSyncOperation.Delete.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncOperation.Upsert.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$browser$data$BrowserSyncOperation = mapping;
    }
}
