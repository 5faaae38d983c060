/*
 * Builds five lookup tables once, at class load, that turn an enum constant's ordinal into a fixed
 * case number. They cover settings pages, home icons, search engines, clear-option icons and
 * clear-data ranges. Each array is sized to its enum's values() and filled one named constant at a
 * time. Code can then switch on table[constant.ordinal()] and get a number that stays put if the
 * enum's declaration order changes. Numbers follow the order written here and start at 1.
 */
package com.bravador.ai.home.webbrowser;

import com.bravador.ai.home.HomeWebBrowserSearchEngine;

public abstract class SettingsEnumSwitchMaps {
    /**
     * Each table has one slot per constant of its enum, so its length follows the enum rather than
     * this class.
     */
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$AndroidBrowserSettingsPage;
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$AndroidBrowserSettingsHomeIcon;
    public static final int[] $SwitchMap$com$bravador$ai$home$HomeWebBrowserSearchEngine;
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserClearOptionIcon;
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserClearDataRange;

    static {
        // Entries start at 0, so any constant not assigned below keeps 0 and matches no numbered
        // case.
        int[] iArr = new int[AndroidBrowserSettingsPage.values().length];
        // Each store sits in its own try. A NoSuchFieldError, raised when a named constant does
        // not exist in the enum at run time, leaves that slot at 0 and the remaining stores still
        // run.
        try {
            iArr[AndroidBrowserSettingsPage.Home.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.Sync.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.ClearData.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            // For example, ClearDataTime maps to 4 wherever its ordinal falls, so a switch reading
            // this table picks its fourth case.
            iArr[AndroidBrowserSettingsPage.ClearDataTime.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.History.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.Bookmarks.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.Downloads.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.SearchEngine.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[AndroidBrowserSettingsPage.RecentTabs.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        // The table is published only after all nine page stores have run; the static block runs
        // once per class load.
        $SwitchMap$com$bravador$ai$home$webbrowser$AndroidBrowserSettingsPage = iArr;
        // Home icons map Download = 1 through Pinch = 10, in the order written here.
        int[] iArr2 = new int[AndroidBrowserSettingsHomeIcon.values().length];
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Download.ordinal()] = 1;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Favorite.ordinal()] = 2;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.History.ordinal()] = 3;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Cookie.ordinal()] = 4;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Cache.ordinal()] = 5;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Sync.ordinal()] = 6;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Search.ordinal()] = 7;
        } catch (NoSuchFieldError unused16) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.RecentTabs.ordinal()] = 8;
        } catch (NoSuchFieldError unused17) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.ClearData.ordinal()] = 9;
        } catch (NoSuchFieldError unused18) {
        }
        try {
            iArr2[AndroidBrowserSettingsHomeIcon.Pinch.ordinal()] = 10;
        } catch (NoSuchFieldError unused19) {
        }
        $SwitchMap$com$bravador$ai$home$webbrowser$AndroidBrowserSettingsHomeIcon = iArr2;
        // HomeWebBrowserSearchEngine comes from the parent package; its table holds 1 to 3.
        int[] iArr3 = new int[HomeWebBrowserSearchEngine.values().length];
        try {
            iArr3[HomeWebBrowserSearchEngine.Bing.ordinal()] = 1;
        } catch (NoSuchFieldError unused20) {
        }
        try {
            iArr3[HomeWebBrowserSearchEngine.Baidu.ordinal()] = 2;
        } catch (NoSuchFieldError unused21) {
        }
        try {
            iArr3[HomeWebBrowserSearchEngine.Google.ordinal()] = 3;
        } catch (NoSuchFieldError unused22) {
        }
        $SwitchMap$com$bravador$ai$home$HomeWebBrowserSearchEngine = iArr3;
        // Clear-option icons take 1 to 4, History first and Tabs last.
        int[] iArr4 = new int[HomeWebBrowserClearOptionIcon.values().length];
        try {
            iArr4[HomeWebBrowserClearOptionIcon.History.ordinal()] = 1;
        } catch (NoSuchFieldError unused23) {
        }
        try {
            iArr4[HomeWebBrowserClearOptionIcon.Cookie.ordinal()] = 2;
        } catch (NoSuchFieldError unused24) {
        }
        try {
            iArr4[HomeWebBrowserClearOptionIcon.Cache.ordinal()] = 3;
        } catch (NoSuchFieldError unused25) {
        }
        try {
            iArr4[HomeWebBrowserClearOptionIcon.Tabs.ordinal()] = 4;
        } catch (NoSuchFieldError unused26) {
        }
        $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserClearOptionIcon = iArr4;
        // Clear-data ranges run from LastHour = 1 up to AllTime = 4, in the order listed.
        int[] iArr5 = new int[HomeWebBrowserClearDataRange.values().length];
        try {
            iArr5[HomeWebBrowserClearDataRange.LastHour.ordinal()] = 1;
        } catch (NoSuchFieldError unused27) {
        }
        try {
            iArr5[HomeWebBrowserClearDataRange.LastDay.ordinal()] = 2;
        } catch (NoSuchFieldError unused28) {
        }
        try {
            iArr5[HomeWebBrowserClearDataRange.LastWeek.ordinal()] = 3;
        } catch (NoSuchFieldError unused29) {
        }
        try {
            iArr5[HomeWebBrowserClearDataRange.AllTime.ordinal()] = 4;
        } catch (NoSuchFieldError unused30) {
        }
        $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserClearDataRange = iArr5;
    }
}
