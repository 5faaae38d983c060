/*
 * Maps each BrowserSyncRunMode ordinal to a case number, PullThenPush to 1 and PushOnly to 2, once
 * at class load. Other constants keep 0. An unresolvable constant leaves only its own slot at 0.
 */
package com.bravador.ai.browser.data;

public abstract class BrowserSyncRunModeSwitchMap {
    // Maps BrowserSyncRunMode ordinals to switch case indexes.
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserSyncRunMode;

    static {
        int[] mapping = new int[BrowserSyncRunMode.values().length];
        try {
            mapping[BrowserSyncRunMode.PullThenPush.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BrowserSyncRunMode.PushOnly.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$browser$data$BrowserSyncRunMode = mapping;
    }
}
