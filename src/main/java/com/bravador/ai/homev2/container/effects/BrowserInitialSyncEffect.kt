/*
 * Starts one browser sync when the user is logged in, holds a non-blank sync token and the web
 * browser state has loaded. A caller-owned flag makes the launch happen at most once per flag. The
 * trigger is logged before launching, and the callback logs the run's counters when the sync
 * reports its result.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.browser.data.BrowserSyncRunResult
import com.bravador.ai.browser.data.BrowserSyncTrigger

internal suspend fun browserInitialSyncEffect(
    isLoggedIn: Boolean,
    syncAccessToken: String,
    webBrowserStateLoaded: Boolean,
    browserSyncActions: HomeV2BrowserSyncActions,
    initialBrowserSyncTrigger: BrowserSyncTrigger,
    browserInitialSyncStarted: MutableState<Boolean>,
    browserProfileId: String
) {
    if (!isLoggedIn || syncAccessToken.isBlank() || !webBrowserStateLoaded || browserInitialSyncStarted.value) return
    // The flag is set before launching, so a repeated call sees it and returns at the guard.
    browserInitialSyncStarted.value = true
    AppLogger.debug("BrowserSync") {
        describeInitialSyncTrigger(
            trigger = initialBrowserSyncTrigger,
            browserProfileId = browserProfileId
        )
    }
    // The result of the initial sync is only logged.
    browserSyncActions.launchBrowserSync(initialBrowserSyncTrigger) { it.logSyncResult() }
}

private fun describeInitialSyncTrigger(trigger: BrowserSyncTrigger, browserProfileId: String): String {
    // Only the hex hashCode of the profile id is logged, not the id itself.
    return "browser initial sync trigger=$trigger profile=${browserProfileId.hashCode().toString(16)}"
}

private fun BrowserSyncRunResult.logSyncResult() {
    AppLogger.debug("BrowserSync") { describeSyncResult() }
}

private fun BrowserSyncRunResult.describeSyncResult(): String =
    "browser initial sync result trigger=$trigger status=$status getUpdates=$getUpdatesRequests commits=$commitRequests " +
        "committed=$committedEntities remote=$remoteChanges applied=$appliedRemoteChanges message=${message.orEmpty()}"
