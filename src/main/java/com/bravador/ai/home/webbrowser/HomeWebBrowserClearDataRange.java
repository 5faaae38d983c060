/*
 * Time ranges for clearing browser data. Each range is turned into a start timestamp counted back
 * from a supplied current time.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserClearDataRange {
    LastHour,
    LastDay,
    LastWeek,
    AllTime;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    // Start of the range in epoch millis, or null for no lower bound.
    public final Long sinceMillis(long j) {
        switch (this) {
            case LastHour:
                return Long.valueOf(j - 3600000L);
            case LastDay:
                return Long.valueOf(j - 86400000L);
            case LastWeek:
                return Long.valueOf(j - 604800000L);
            case AllTime:
                return null;
            // Reached by none of the four constants. It only throws if a new constant is added
            // without a case here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

}
