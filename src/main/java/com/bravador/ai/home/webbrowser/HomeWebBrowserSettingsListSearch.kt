/*
 * Logs an accepted list-search submission after half a second, and skips blank queries.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.delay

internal suspend fun trackListSearchSubmitted(query: MutableState<String>) {
    if (query.value.isNotBlank()) {
        // If the calling coroutine is cancelled during this delay, no event is sent.
        delay(500)
        AnalyzeTracker.trackWebFeatureUsed(
            feature = "list_search",
            source = "browser_settings",
            action = "submit",
            result = "accepted"
        )
    }
}
