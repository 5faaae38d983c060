/*
 * Compares browser history items by visit time.
 */
package com.bravador.ai.homev2.input;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem;

public final class RecencyComparator implements Comparator {
    // Orders history items newest first
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        // The arguments are swapped so larger times sort first. Visits at 2000 and 1000 compare as
        // compareValues(1000, 2000), a negative result, so 2000 is placed first.
        return ComparisonsKt.compareValues(((HomeWebBrowserHistoryItem) t2).getVisitedAtMillis(), ((HomeWebBrowserHistoryItem) t).getVisitedAtMillis());
    }
}
