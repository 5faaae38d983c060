/*
 * Orders history items so the newest visit comes first.
 */
package com.bravador.ai.home.webbrowser;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Sorts items in descending order of visitedAtMillis
public final class RecentFirstComparator implements Comparator {
    /**
     * The arguments are swapped: visits at 200 and 100 give compareValues(100, 200) < 0, so 200
     * sorts first.
     */
    @Override // java.util.Comparator
    public final int compare(Object currArg, Object nextArg) {
        return ComparisonsKt.compareValues(((HomeWebBrowserHistoryItem) nextArg).getVisitedAtMillis(), ((HomeWebBrowserHistoryItem) currArg).getVisitedAtMillis());
    }
}
