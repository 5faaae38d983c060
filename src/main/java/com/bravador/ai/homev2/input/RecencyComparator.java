package com.bravador.ai.homev2.input;

import java.util.Comparator;

import app.text.CommonUtils;
import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem;

/**
 * Comparator over HomeWebBrowserHistoryItem. Its arguments are passed to compareNullableValues in
 * reverse to give descending time.
 */
public final class RecencyComparator implements Comparator {
    // Orders history items newest first
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return CommonUtils.compareNullableValues(((HomeWebBrowserHistoryItem) t2).visitedAtMillis, ((HomeWebBrowserHistoryItem) t).visitedAtMillis);
    }
}
