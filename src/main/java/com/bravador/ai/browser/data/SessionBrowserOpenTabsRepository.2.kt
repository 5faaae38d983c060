package com.bravador.ai.browser.data

class SessionBrowserOpenTabsRepository(
    private val store: JsonBrowserSessionRepository,
) {
    /**
     * Returns the session as the store reads it back, not the argument passed in.
     */
    suspend fun persist(snapshot: BrowserSessionSnapshot): BrowserSessionSnapshot {
        store.saveCurrentSession(snapshot)
        return store.loadCurrentSession(snapshot.profileId)
    }

    companion object {
        /** Renumbers the tabs by position and marks only the tab with [selectedTabGuid] as selected. */
        fun markSelected(
            selectedTabGuid: String,
            tabs: List<BrowserTabSnapshot>,
        ): List<BrowserTabSnapshot> {
            // Example: tabs [a, b, c] with b selected gives indexes 0, 1, 2 and only b selected;
            // an unknown guid selects none.
            return tabs.mapIndexed { index, tab ->
                tab.copy(
                    index = index,
                    isSelected = tab.tabGuid == selectedTabGuid,
                )
            }
        }
    }
}
