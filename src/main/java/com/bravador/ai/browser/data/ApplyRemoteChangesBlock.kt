/*
 * Returns a suspend block that merges a batch of remote session changes into one profile's stored
 * synced-session state and writes the result back to the state file. Changes are grouped by tag,
 * and each group rebuilds that tag's entry. Changes without a window id set the name, active index
 * and tab order, or mark the entry for removal. Changes with a window id add, replace or drop
 * single tabs. Entries are then sorted by creation time, then tag, before encoding.
 */
package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

// Extracted lambda body for `applyRemoteChanges` in `JsonBrowserSyncedSessionRepository`.
internal fun JsonBrowserSyncedSessionRepository.applyRemoteChangesBlock(
    profileId: String,
    changes: List<Pair<ChangeFlags, RemoteSessionChange>>,
    nowMillis: Long,
): suspend CoroutineScope.() -> Unit = {
    val existing = readState(profileId)
    var entries = existing.entries
    changes
        .groupBy { (_, change) -> change.tag }
        .forEach { (tag, tagChanges) ->
            val currentEntry = entries.firstOrNull { it.tag == tag }
            var name = currentEntry?.name
            // Tabs are keyed by id, so a later change in the group for the same stable id
            // overwrites an earlier one.
            var tabs = currentEntry?.tabs.orEmpty().associateBy { it.id }.toMutableMap()
            var activeIndex: Int? = null
            var tabIndices: List<Int>? = null
            var removeEntry = false
            tagChanges.forEach { (flags, change) ->
                val windowId = change.windowId
                if (windowId == null) {
                    if (flags.isRemoval) {
                        removeEntry = true
                    } else {
                        change.name?.let { name = it }
                        activeIndex = change.activeIndex
                        // An empty tabIndices list falls back to fallbackIndices.
                        tabIndices = change.tabIndices.ifEmpty { change.fallbackIndices }
                    }
                } else {
                    // For example, tag "a" and window 3 give "sync-a-3", so repeated syncs of one
                    // window hit the same map slot.
                    val stableId = "sync-${change.tag}-$windowId"
                    val tab = change.tab
                    if (flags.isRemoval || tab == null) {
                        tabs.remove(stableId)
                    } else {
                        val stableTab = tab.copy(id = stableId)
                        if (!stableTab.isHidden) {
                            // Links that cannot be converted are dropped before at most six are
                            // kept.
                            val links = stableTab.tabLinks.asSequence()
                                .mapNotNull { it.toLinkItemOrNull() }
                                .toList()
                                .take(6)
                            val url = stableTab.url?.let { PageUrlNormalizer.normalize(it) }
                                ?: links.firstOrNull()?.url
                            // A tab with no normalized url and no usable link is not stored, and
                            // any tab already stored under that id is left as it was.
                            if (url != null) {
                                tabs[stableId] = stableTab.copy(
                                    url = url,
                                    title = stableTab.title.ifBlank { links.firstOrNull()?.title.orEmpty() }.ifBlank { url },
                                    tabLinks = links,
                                )
                            }
                        }
                    }
                }
            }

            // The old entry is always removed first, so a removed or tabless entry ends up absent.
            entries = entries.filterNot { it.tag == tag }
            if (removeEntry) return@forEach

            // Each listed index matches by syncTabId first, then by stable id, and unmatched
            // indices are skipped; tabs not listed are dropped. Without indices, tabs keep their
            // stored index order.
            val orderedTabs = tabIndices
                ?.mapNotNull { index ->
                    tabs.values.firstOrNull { it.syncTabId == index }
                        ?: tabs["sync-$tag-$index"]
                }
                ?.toMutableList()
                ?: tabs.values.sortedWith(compareBy(BrowserTab::index)).toMutableList()
            if (orderedTabs.isEmpty()) return@forEach

            // Without a valid active index, the previous active tab is kept if it is
            // still present, else the first tab becomes active.
            val mappedActive = activeIndex?.let { index -> orderedTabs.getOrNull(index)?.id }
            val activeTabId = mappedActive
                ?: currentEntry?.activeTabId?.takeIf { id -> orderedTabs.any { it.id == id } }
                ?: orderedTabs.firstOrNull()?.id
            // For three tabs with activeIndex 1, indices become 0, 1 and 2, and only the second
            // tab is active.
            orderedTabs.forEachIndexed { index, tab ->
                orderedTabs[index] = tab.copy(
                    index = index,
                    isActive = tab.id == activeTabId,
                )
            }
            // createdAt becomes nowMillis on every rebuild, so a touched entry sorts after entries
            // left unchanged.
            entries = entries + SyncedSessionEntry(
                tag = tag,
                name = name,
                createdAt = nowMillis,
                activeTabId = activeTabId,
                tabs = orderedTabs,
            )
        }
    val next = existing.copy(
        updatedAt = nowMillis,
        entries = entries.sortedWith(compareBy<SyncedSessionEntry> { it.createdAt }.thenBy { it.tag }),
    )
    stateFile.atomicWriteText(encoder.encode(SyncedSessionState.serializer(), next))
}
