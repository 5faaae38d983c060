/*
 * Keeps one profile's snapshot of remote synced browser sessions in a JSON file and merges batches
 * of remote changes into it. applyRemoteChanges reads the stored snapshot, groups the changes by
 * session tag, rebuilds each session from header and tab payloads, and rewrites the whole file.
 * One mutex covers merges and loads, and all file work runs on the IO dispatcher. A file that
 * fails to decode, or that belongs to another profile, is read as a default snapshot.
 */
package com.bravador.ai.browser.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class JsonBrowserSyncedSessionRepository(
    private val file: File,
    private val json: Json,
) {
    /**
     * Shared by both public methods, so a merge's read-modify-write cannot interleave with another
     * merge or a load.
     */
    private val writeMutex = Mutex()

    suspend fun applyRemoteChanges(
        profileId: String,
        changes: List<Pair<BrowserSyncRemoteChange, BrowserSessionSyncPayload>>,
        nowMillis: Long,
    ) {
        writeMutex.withLock {
            withContext(Dispatchers.IO) {
                val current = readSessionsOrDefault(profileId)
                val sessions = current.sessions.toMutableList()
                // groupBy keeps the original order within each tag, so a later payload overrides
                // an earlier one. For example, with two headers for one session, the last
                // selectedIndex wins.
                val groups = changes.groupBy { (_, payload) -> payload.sessionTag }
                for ((sessionTag, entries) in groups) {
                    val existingIndex = sessions.indexOfFirst { it.sessionTag == sessionTag }
                    val existing = sessions.getOrNull(existingIndex)
                    var clientName = existing?.clientName
                    // Tabs not mentioned in this batch carry over, keyed by the same sync ref that
                    // tab payloads use.
                    val tabsByRef = existing?.tabs.orEmpty().associateBy { it.tabGuid }.toMutableMap()
                    // -1 and a null order mean that no header payload came in this batch.
                    var selectedIndex = -1
                    var order: List<Int>? = null
                    var deleted = false
                    for ((change, payload) in entries) {
                        val tabNodeId = payload.tabNodeId
                        // A payload without a tab node id is the session header. A payload with
                        // one describes a single tab.
                        if (tabNodeId == null) {
                            if (change.deleted) deleted = true else {
                                payload.clientName?.let { clientName = it }
                                selectedIndex = payload.selectedTabIndex
                                order = payload.sessionTabIds.ifEmpty { payload.tabNodeIds }
                            }
                        } else {
                            val ref = syncTabRef(payload.sessionTag, tabNodeId)
                            if (change.deleted || payload.tab == null) tabsByRef.remove(ref)
                            else payload.tab?.copy(tabGuid = ref)?.sanitizedForSync()?.let { tabsByRef[ref] = it }
                        }
                    }
                    val globalWithoutSession = sessions.filterNot { it.sessionTag == sessionTag }
                    // A deleted header drops the whole session, along with any tab changes in the
                    // same batch.
                    if (deleted) { sessions.clear(); sessions += globalWithoutSession; continue }
                    // Matches on sessionTabId first and then on the node-based ref. Ids that match
                    // neither are dropped by mapNotNull.
                    val resolveTab = { id: Int ->
                        tabsByRef.values.firstOrNull { it.sessionTabId == id } ?: tabsByRef[syncTabRef(sessionTag, id)]
                    }
                    // With header order [7, 3], where only tab 3 resolves, the result is just tab
                    // 3. Without a header, the stored index order is used.
                    val orderedTabs = order?.mapNotNull(resolveTab) ?: tabsByRef.values.sortedBy { it.index }
                    // A session with no resolvable tabs is removed rather than stored empty.
                    if (orderedTabs.isEmpty()) { sessions.clear(); sessions += globalWithoutSession; continue }
                    // The header's index, taken against the header's own id list, is tried first.
                    // It is -1 when no header arrived, so getOrNull gives null. Next comes the
                    // previous selection if that tab is still present, then the first tab.
                    val active = order?.getOrNull(selectedIndex)?.let(resolveTab)?.tabGuid
                        ?: existing?.selectedTabGuid?.takeIf { ref -> orderedTabs.any { it.tabGuid == ref } }
                        ?: orderedTabs.firstOrNull()?.tabGuid
                    sessions.clear()
                    sessions += globalWithoutSession
                    // Tabs are reindexed from 0, and only a tab whose guid equals active is
                    // flagged selected.
                    sessions += BrowserSyncedSession(sessionTag, clientName, nowMillis, active, orderedTabs.mapIndexed { index, tab -> tab.copy(index = index, isSelected = tab.tabGuid == active) })
                }
                // The sort is stable, so sessions with equal savedAtMillis keep their list order.
                val updated = current.copy(savedAtMillis = nowMillis, sessions = sessions.sortedBy { it.savedAtMillis })
                file.writeText(json.encodeToString(BrowserSyncedSessionsSnapshot.serializer(), updated))
            }
        }
    }

    suspend fun loadSyncedSessions(profileId: String): BrowserSyncedSessionsSnapshot = writeMutex.withLock {
        withContext(Dispatchers.IO) {
            readSessionsOrDefault(profileId)
        }
    }

    /**
     * Takes no lock itself. Any read or decode failure, such as a missing file, yields the
     * default.
     */
    internal fun readSessionsOrDefault(profileId: String): BrowserSyncedSessionsSnapshot =
        runCatching { json.decodeFromString(BrowserSyncedSessionsSnapshot.serializer(), file.readText()) }
            .getOrNull()
            ?.takeIf { it.profileId == profileId }
            ?: BrowserSyncedSessionsSnapshot.createDefault(profileId)

    // Stable key for a remote tab, derived from its session and tab node.
    private fun syncTabRef(sessionTag: String, tabNodeId: Int): String = "sync-$sessionTag-$tabNodeId"

    // Drops incognito tabs and keeps only the last syncable history entries.
    private fun BrowserSyncedTab.sanitizedForSync(): BrowserSyncedTab? {
        if (isIncognito) return null
        // Only entries whose URL normalizes are kept, and only the last six of those.
        val history = navigations.asSequence()
            .filter { BrowserUrls.normalizeWebUrl(it.url) != null }
            .toList()
            .takeLast(6)
        // Returns null when neither the tab URL nor any history entry is usable.
        val syncUrl = url?.let { BrowserUrls.normalizeWebUrl(it) } ?: history.lastOrNull()?.url ?: return null
        var syncTitle = title
        // The title falls back to the last history title, then to the URL.
        if (syncTitle.isBlank()) syncTitle = history.lastOrNull()?.title ?: ""
        return copy(url = syncUrl, title = if (syncTitle.isBlank()) syncUrl else syncTitle, navigations = history)
    }
}
