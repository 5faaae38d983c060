/*
 * Waits for a delay chosen by data type, runs a push-only sync for a local nudge, then drops that
 * type's entry from the job map.
 */
package com.bravador.ai.homev2.container.effects

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncTrigger
import kotlinx.coroutines.delay

suspend fun HomeV2BrowserSyncActions.runScheduledBrowserPushNudge(dataType: BrowserSyncDataType) {
    // Per-type debounce before pushing local changes.
    val delayMs = when (dataType) {
        BrowserSyncDataType.HistoryDeleteDirective -> 200L
        BrowserSyncDataType.Bookmarks -> 2000L
        BrowserSyncDataType.History,
        BrowserSyncDataType.Sessions,
        -> 15000L
        BrowserSyncDataType.Profile,
        BrowserSyncDataType.Favicons,
        BrowserSyncDataType.DeviceInfo,
        BrowserSyncDataType.Nigori,
        -> 0L
    }
    delay(delayMs)
    runBrowserSyncSafely(
        trigger = BrowserSyncTrigger.LocalNudge,
        mode = BrowserSyncRunMode.PushOnly,
    )
    // Removal happens only after the sync returns.
    browserPushNudgeJobs.remove(dataType)
}
