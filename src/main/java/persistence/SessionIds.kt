package persistence

import com.bravador.ai.browser.data.BrowserSessionSnapshot

/**
 * Numbers the tabs by position and gives every tab without a sync id the next free session tab id
 * and tab node id. The counters only move forward and always stay above every id in use.
 */
fun finalizeSession(session: BrowserSessionSnapshot): BrowserSessionSnapshot {
    var nextSessionTabId = maxOf(session.nextSessionTabId, (session.tabs.mapNotNull { it.sessionTabId }.maxOrNull() ?: 0) + 1)
    var nextTabNodeId = maxOf(session.nextTabNodeId, (session.tabs.mapNotNull { it.tabNodeId }.maxOrNull() ?: 0) + 1)
    val tabs = session.tabs.mapIndexed { index, tab ->
        tab.copy(
            index = index,
            sessionTabId = tab.sessionTabId ?: nextSessionTabId++,
            tabNodeId = tab.tabNodeId ?: nextTabNodeId++,
        )
    }
    return session.copy(tabs = tabs, nextSessionTabId = nextSessionTabId, nextTabNodeId = nextTabNodeId)
}
