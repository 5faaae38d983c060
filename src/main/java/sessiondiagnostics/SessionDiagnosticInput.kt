package sessiondiagnostics

import com.bravador.ai.browser.data.BrowserSessionSnapshot
import com.bravador.ai.browser.diagnostics.TabDiagnosticInput
import com.bravador.ai.browser.diagnostics.TabDiagnosticRow

/**
 * The tab-loss diagnostics' view of a stored session: one row of ids per tab with a web URL;
 * tabs without a URL are counted as blank and incognito tabs as excluded.
 */
internal fun buildSessionSnapshot(session: BrowserSessionSnapshot): TabDiagnosticInput {
    val tracked = session.tabs.filter { tab -> !tab.isIncognito && !tab.url.isNullOrBlank() }
    return TabDiagnosticInput(
        tabs = tracked.map { tab ->
            TabDiagnosticRow(tab.tabGuid, tab.tabNodeId?.toString(), tab.sessionTabId?.toString())
        },
        savedAt = session.savedAtMillis,
        blankCount = session.tabs.count { tab -> !tab.isIncognito && tab.url.isNullOrBlank() },
        excludedCount = session.tabs.count { tab -> tab.isIncognito },
    )
}
