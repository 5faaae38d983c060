/*
 * Builds, once at class load, a lookup from HomeWebBrowserClearDataRange ordinals to the case
 * numbers 1 to 4 that a switch over that enum uses.
 */
package com.bravador.ai.home.webbrowser;

public abstract class ClearDataRangeMapping {
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserClearDataRange;

    static {
        // Sized to the enum's constant count, and any slot not set below stays 0, which no case
        // matches; for example the LastWeek slot holds 3.
        int[] ordinals = new int[HomeWebBrowserClearDataRange.values().length];
        // Each assignment is guarded so that a constant absent from the enum at run time leaves
        // its slot at 0 and class loading still succeeds.
        try {
            ordinals[HomeWebBrowserClearDataRange.LastHour.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserClearDataRange.LastDay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserClearDataRange.LastWeek.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserClearDataRange.AllTime.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserClearDataRange = ordinals;
    }
}
