/*
 * Immutable value of three sync switches for bookmarks, history and tabs, with equality, hashing
 * and a text form over those fields. A Companion hands out the matching serializer. One
 * constructor fills unmarked fields with true from a bitmask. copy$default builds a modified copy
 * in which mask bits mark the fields to keep from the source.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(parameters = 1)
public final class WebBrowserSyncSettings {
    public static final HomeWebBrowserSyncSettingsCompanion Companion = new HomeWebBrowserSyncSettingsCompanion();
    public final boolean bookmarksEnabled;
    public final boolean historyEnabled;
    public final boolean tabsEnabled;

    /**
     * Bits 1, 2 and 4 mark bookmarks, history and tabs as supplied, and a clear bit uses true
     * instead. For example, mask 2 with all arguments false gives bookmarks true, history false
     * and tabs true.
     */
    public WebBrowserSyncSettings(int mask, boolean bookmarksEnabled, boolean historyEnabled, boolean tabsEnabled) {
        if ((mask & 1) == 0) {
            this.bookmarksEnabled = true;
        } else {
            this.bookmarksEnabled = bookmarksEnabled;
        }
        if ((mask & 2) == 0) {
            this.historyEnabled = true;
        } else {
            this.historyEnabled = historyEnabled;
        }
        if ((mask & 4) == 0) {
            this.tabsEnabled = true;
        } else {
            this.tabsEnabled = tabsEnabled;
        }
    }

    public WebBrowserSyncSettings(boolean bookmarksEnabled, boolean historyEnabled, boolean tabsEnabled) {
        this.bookmarksEnabled = bookmarksEnabled;
        this.historyEnabled = historyEnabled;
        this.tabsEnabled = tabsEnabled;
    }

    /**
     * Works the opposite way to the mask constructor: a set bit keeps the source's field. For
     * example, mask 6 takes bookmarks from the argument and history and tabs from settings.
     */
    public static WebBrowserSyncSettings copy$default(WebBrowserSyncSettings settings, boolean bookmarksEnabled, boolean historyEnabled, boolean tabsEnabled, int mask) {
        if ((mask & 1) != 0) {
            bookmarksEnabled = settings.bookmarksEnabled;
        }
        if ((mask & 2) != 0) {
            historyEnabled = settings.historyEnabled;
        }
        if ((mask & 4) != 0) {
            tabsEnabled = settings.tabsEnabled;
        }
        // Throws NullPointerException for a null settings, even when mask is 0 and no field was
        // read.
        settings.getClass();
        return new WebBrowserSyncSettings(bookmarksEnabled, historyEnabled, tabsEnabled);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebBrowserSyncSettings)) {
            return false;
        }
        WebBrowserSyncSettings other = (WebBrowserSyncSettings) obj;
        if (this.bookmarksEnabled != other.bookmarksEnabled) {
            return false;
        }
        if (this.historyEnabled != other.historyEnabled) {
            return false;
        }
        return this.tabsEnabled == other.tabsEnabled;
    }

    public final int hashCode() {
        boolean bookmarks = this.bookmarksEnabled;
        int historyHash = 1231;
        int result = (bookmarks ? 1231 : 1237) * 31;
        if (!this.historyEnabled) {
            historyHash = 1237;
        }
        // With all three true this gives ((1231 * 31 + 1231) * 31) + 1231 = 1222383.
        return ((result + historyHash) * 31) + (this.tabsEnabled ? 1231 : 1237);
    }

    public final String toString() {
        return "HomeWebBrowserSyncSettings(bookmarksEnabled=" + this.bookmarksEnabled + ", historyEnabled=" + this.historyEnabled + ", tabsEnabled=" + this.tabsEnabled + ")";
    }
}
