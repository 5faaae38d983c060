/*
 * Builds a table indexed by HomeWebBrowserSearchSheetMode ordinal: CurrentTab maps to 1, NewTab to
 * 2, and any other mode to 0.
 */
package com.bravador.ai;

public abstract class SearchSheetModeMap {
    // Maps each search sheet mode to its switch case number.
    public static final int[] $SwitchMap$com$bravador$ai$HomeWebBrowserSearchSheetMode;

    static {
        int[] modes = new int[HomeWebBrowserSearchSheetMode.values().length];
        // If either constant does not exist at run time, the catch leaves its entry 0 and class
        // initialisation still completes.
        try {
            modes[HomeWebBrowserSearchSheetMode.CurrentTab.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[HomeWebBrowserSearchSheetMode.NewTab.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$HomeWebBrowserSearchSheetMode = modes;
    }
}
