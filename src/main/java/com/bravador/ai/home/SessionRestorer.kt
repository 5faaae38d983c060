/*
 * Rebuilds browser state from a persisted snapshot. It keeps only tabs whose url normalizes, gives
 * blank ids a random UUID and drops repeated ids. The selection is then resolved against the kept
 * tabs.
 */
package com.bravador.ai.home

import java.util.UUID

internal object SessionRestorer {
    /**
     * This Json configuration skips unknown keys when decoding.
     */
    val defaultSession = kotlinx.serialization.json.Json {
        ignoreUnknownKeys = true
    }

    fun createSession(snapshot: HomeWebBrowserPersistedState): HomeWebBrowserState? {
        val usedIds = linkedSetOf<String>()
        val restoredTabs = snapshot.tabs.mapNotNull { persistedTab ->
            val normalizedUrl = BrowserUtils.normalizeUrlText(persistedTab.url) ?: return@mapNotNull null
            val restoredId = persistedTab.id
                .trim()
                .ifBlank { UUID.randomUUID().toString() }
            // A tab whose id was already restored is dropped
            if (!usedIds.add(restoredId)) return@mapNotNull null

            HomeWebBrowserTab(
                id = restoredId,
                url = normalizedUrl,
                title = BrowserUtils.resolveTitleFromUrl(normalizedUrl, persistedTab.title),
                openedAtMillis = persistedTab.openedAtMillis ?: 0L,
            )
        }

        // Returns null when no tab survives, for example when every url fails to normalize.
        if (restoredTabs.isEmpty()) return null
        return resolveSelectedTab(
            selectedTabId = snapshot.selectedTabId,
            tabs = restoredTabs,
            false,
        )
    }
}
