/*
 * Takes the JSON array string returned by a WebView script and records one portal exposure per
 * entry, capped at 64. Results are ignored when tracking is disabled or the page view has since
 * changed.
 */
package com.bravador.ai.analyze

import android.webkit.ValueCallback
import org.json.JSONArray

internal class PortalEntryCallback(
    private val pageViewId: String,
    private val pageParams: Map<String, Any?>,
    private val enabled: Boolean,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // A result that arrives after navigation no longer matches the current page view id and is
        // dropped.
        if (!enabled || PageTracker.currentMetadata()["page_view_id"] != pageViewId) return
        val entries = value?.let { runCatching { JSONArray(it) }.getOrNull() } ?: return
        // Only the first 64 entries are reported.
        repeat(minOf(entries.length(), 64)) { index ->
            val values = portalEntryParams(entries.optJSONObject(index)?.toString())
                .toMutableMap()
                .apply { this["ui_variant"] = "portal" }
            // Entries without an entry id are skipped one at a time.
            val entryId = values["entry_id"] ?: return@repeat
            val portalId = pageParams["page_id"] as String? ?: return@repeat
            PageTracker.recordExposure(entryId, portalId, metadata = values)
        }
    }
}
