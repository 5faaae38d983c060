package com.bravador.ai

import com.bravador.ai.browser.data.BrowserSyncDataType

/** Clear browser history, then nudge the delete-history sync and refresh. */
internal suspend fun BrowserSettingsActions.clearBrowserData(nowMillis: Long, sinceMillis: Long?) {
    // If clearHistory throws, the sync nudge and refresh are both skipped.
    historyRepository.clearHistory(pageKey, nowMillis, sinceMillis)
    onSyncNudge(BrowserSyncDataType.HistoryDeleteDirective)
    refreshBrowserSettingsCoreData()
}
