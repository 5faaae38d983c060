/*
 * Runs the same loop as the hourly poll, but every minute with the RuntimePoll trigger, and it
 * also requires the web browser state to be loaded.
 */
package com.bravador.ai.homev2.container.effects

import com.bravador.ai.browser.data.BrowserSyncTrigger
import kotlinx.coroutines.delay

private const val BROWSER_RUNTIME_POLL_SYNC_INTERVAL_MS = 60 * 1000L

internal suspend fun browserRuntimePollEffect(
    isLoggedIn: Boolean,
    syncAccessToken: String,
    webBrowserStateLoaded: Boolean,
    browserSyncActions: HomeV2BrowserSyncActions
) {
    if (!isLoggedIn || syncAccessToken.isBlank() || !webBrowserStateLoaded) return
    while (true) {
        delay(BROWSER_RUNTIME_POLL_SYNC_INTERVAL_MS)
        // Joining keeps runs from overlapping, so the next minute is counted only after the sync
        // ends.
        browserSyncActions.launchBrowserSync(BrowserSyncTrigger.RuntimePoll)?.join()
    }
}
