/*
 * Edits the tab list of a profile's current session, which is kept in a JSON-backed store. Each
 * mutating method loads the session and builds a new tab list. It then renumbers the list and
 * re-marks the selection through markSelected, and passes the copy to persist, which saves it and
 * returns a fresh reload. Calls naming an unknown tab return the loaded session without saving,
 * except updateTab, which saves anyway.
 */
package com.bravador.ai.browser.data

import java.util.UUID

class SessionBrowserOpenTabsRepository(
    internal val store: JsonBrowserSessionRepository,
) {
    suspend fun createTab(
        profileId: String,
        tab: BrowserTabSnapshot,
        isSelected: Boolean,
        nowMillis: Long,
    ): BrowserSessionSnapshot {
        val current = store.loadCurrentSession(profileId)
        // A blank incoming guid is replaced by a random UUID, so later lookups by guid can find
        // the tab.
        val tabGuid = tab.tabGuid.ifBlank { UUID.randomUUID().toString() }
        val newTab = tab.copy(
            tabGuid = tabGuid,
            index = current.tabs.size,
            isSelected = isSelected,
            lastActiveTimeMillis = nowMillis,
        )
        // When the new tab is selected, the existing tabs are cleared here. markSelected then
        // applies the same single selection from selectedTabGuid.
        val nextTabs = if (isSelected) {
            current.tabs.map { existing -> existing.copy(isSelected = false) } + newTab
        } else {
            current.tabs + newTab
        }
        // An unselected new tab keeps the previous selection.
        val selectedTabGuid = if (isSelected) tabGuid else current.selectedTabGuid
        return persist(
            current.copy(
                savedAtMillis = nowMillis,
                tabs = markSelected(selectedTabGuid, nextTabs),
                selectedTabGuid = selectedTabGuid,
            ),
        )
    }

    suspend fun deleteTab(profileId: String, tabGuid: String, nowMillis: Long): BrowserSessionSnapshot {
        val current = store.loadCurrentSession(profileId)
        val index = current.tabs.indexOfFirst { it.tabGuid == tabGuid }
        if (index < 0) return current
        val nextTabs = current.tabs.filterNot { it.tabGuid == tabGuid }
        // For example, deleting the selected tab B from [A,B,C] selects C, which slides into index
        // 1. Deleting the selected C selects B, the new last tab. Deleting the only tab leaves no
        // selection.
        val selectedTabGuid = when {
            nextTabs.isEmpty() -> null
            current.selectedTabGuid == tabGuid -> when {
                index < nextTabs.size -> nextTabs[index].tabGuid
                else -> nextTabs.last().tabGuid
            }
            else -> current.selectedTabGuid
        }
        return persist(
            current.copy(
                savedAtMillis = nowMillis,
                tabs = markSelected(selectedTabGuid, nextTabs),
                selectedTabGuid = selectedTabGuid,
            ),
        )
    }

    suspend fun listTabs(profileId: String): List<BrowserTabSnapshot> = store.loadCurrentSession(profileId).tabs

    suspend fun moveTab(profileId: String, tabGuid: String, toIndex: Int, nowMillis: Long): BrowserSessionSnapshot {
        val current = store.loadCurrentSession(profileId)
        val fromIndex = current.tabs.indexOfFirst { it.tabGuid == tabGuid }
        if (fromIndex < 0) return current
        val nextTabs = current.tabs.toMutableList()
        val tab = nextTabs.removeAt(fromIndex)
        // toIndex is clamped against the list after removal. Moving index 0 of four tabs to 10
        // therefore clamps to 3 and makes the tab last, and a negative index puts it first.
        nextTabs.add(toIndex.coerceIn(0, nextTabs.size), tab)
        return persist(
            current.copy(
                savedAtMillis = nowMillis,
                tabs = markSelected(current.selectedTabGuid, nextTabs),
            ),
        )
    }

    suspend fun readTab(profileId: String, tabGuid: String): BrowserTabSnapshot? =
        store.loadCurrentSession(profileId).tabs.find { it.tabGuid == tabGuid }

    suspend fun selectTab(profileId: String, tabGuid: String, nowMillis: Long): BrowserSessionSnapshot {
        val current = store.loadCurrentSession(profileId)
        if (current.tabs.none { it.tabGuid == tabGuid }) return current
        return persist(
            current.copy(
                savedAtMillis = nowMillis,
                tabs = markSelected(tabGuid, current.tabs),
                selectedTabGuid = tabGuid,
            ),
        )
    }

    suspend fun updateTab(
        profileId: String,
        tabGuid: String,
        update: (BrowserTabSnapshot) -> BrowserTabSnapshot,
        nowMillis: Long,
    ): BrowserSessionSnapshot {
        val current = store.loadCurrentSession(profileId)
        // markSelected afterwards overwrites any index or isSelected that update sets, using the
        // tab's position and the stored selectedTabGuid.
        val nextTabs = current.tabs.map { existing ->
            if (existing.tabGuid == tabGuid) {
                update(existing)
            } else {
                existing
            }
        }
        return persist(current.copy(savedAtMillis = nowMillis, tabs = markSelected(current.selectedTabGuid, nextTabs)))
    }

    /**
     * Returns what the store reloads rather than the argument, so callers see the session as the
     * store saved it.
     */
    suspend fun persist(snapshot: BrowserSessionSnapshot): BrowserSessionSnapshot {
        store.saveCurrentSession(snapshot)
        return store.loadCurrentSession(snapshot.profileId)
    }

    companion object {
        /** Renumbers the tabs by position and marks only the tab with [selectedTabGuid] as selected. */
        fun markSelected(
            selectedTabGuid: String?,
            tabs: List<BrowserTabSnapshot>,
        ): List<BrowserTabSnapshot> {
            // Selection is by guid equality, so a null selectedTabGuid leaves every tab
            // unselected.
            return tabs.mapIndexed { index, tab ->
                tab.copy(
                    index = index,
                    isSelected = tab.tabGuid == selectedTabGuid,
                )
            }
        }
    }
}
