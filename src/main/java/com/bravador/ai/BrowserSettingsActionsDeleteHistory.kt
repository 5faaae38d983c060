package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.data.BrowserSyncDataType

/** Delete a single history record by URL, then nudge the delete-history sync. */
internal suspend fun BrowserSettingsActions.deleteHistory(url: String) {
    // This call is not guarded, so a throw here skips the event, the sync nudge and the refresh.
    historyRepository.deleteUrl(pageKey, url, System.currentTimeMillis())
    AnalyzeTracker.trackWebFeatureUsed("history_delete", "browser_settings", action = "completed", result = "success")
    onSyncNudge(BrowserSyncDataType.HistoryDeleteDirective)
    refreshBrowserSettingsCoreData()
}
