/*
 * Turns one analytics outcome into strings passed to a_2.c: the status, then the event's action,
 * label and module, then the reason, then a masked and sorted view of the dimension parameters.
 */
package com.bravador.ai.analytics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kotlin.text.StringsKt;

public final class AnalyticsEventLogger {
    public static void logEvent(String status, AnalyticsEvent event, String reason, LinkedHashMap params, Boolean extraFlag, Boolean otherFlag, int defaultsMask) {
        // Bits of defaultsMask clear arguments: 2 clears event, 4 clears reason and 8 clears
        // params; other bits change nothing here. For example, NoopAnalyticsReporter passes 56
        // (8+16+32), which clears only params.
        if ((defaultsMask & 2) != 0) {
            event = null;
        }
        if ((defaultsMask & 4) != 0) {
            reason = null;
        }
        if ((defaultsMask & 8) != 0) {
            params = null;
        }
        io.sentry.config.a_2.c(status);
        if (event != null) {
            String action = event.getName();
            io.sentry.config.a_2.c(action);
            String label = event.getSubModuleName();
            // The sub-module name is the label, falling back to the event name when it is null.
            io.sentry.config.a_2.c(label != null ? label : action);
            io.sentry.config.a_2.c(event.getName());
            io.sentry.config.a_2.c(event.getModuleName());
        }
        if (reason != null) {
            io.sentry.config.a_2.c(reason);
        }
        if (params != null) {
            RedactedDimensions redactedDimensions = RedactedDimensions.instance;
            // Keep only dimension entries, mask sensitive ones and sort them by key.
            LinkedHashMap dimensions = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                // The prefix match is case-sensitive, so a key such as "Dimension3" is dropped;
                // keys must be Strings or the cast throws.
                if (StringsKt.startsWith((String) entry.getKey(), "dimension", false)) {
                    dimensions.put(entry.getKey(), entry.getValue());
                }
            }
            Map masked = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(dimensions.size()));
            for (Map.Entry entry : (Set<Map.Entry>) dimensions.entrySet()) {
                Object key = entry.getKey();
                String dimensionName = (String) entry.getKey();
                // Values must be Strings, otherwise this cast throws ClassCastException.
                String value = (String) entry.getValue();
                if (RedactedDimensions.sensitiveDimensions.contains(dimensionName)) {
                    // Only the value is masked; the key stays, so the dimension still shows as
                    // present.
                    value = "<redacted>";
                }
                masked.put(key, value);
            }
            DimensionComparator comparator = new DimensionComparator();
            // Keys that DimensionComparator ranks as equal collapse into one entry, and the later
            // value wins.
            TreeMap sorted = new TreeMap<>(comparator);
            sorted.putAll(masked);
            // Entries are joined inside braces with ", " separators, and the limit of -1 means
            // "..." is never used.
            kotlin.collections.CollectionsKt.joinToString((Iterable) sorted.entrySet(), ", ", "{", "}", -1, "...", new androidx.compose.ui.text.font.c_2(23));
        }
    }
}
