/*
 * Outcome of one sync run: status and trigger, counters defaulting to zero, an optional message,
 * and a retryable flag defaulting to false.
 */
package com.bravador.ai.browser.data

data class BrowserSyncRunResult(
    val status: BrowserSyncRunStatus,
    val trigger: BrowserSyncTrigger,
    val getUpdatesRequests: Int = 0,
    val commitRequests: Int = 0,
    val committedEntities: Int = 0,
    val remoteChanges: Int = 0,
    val appliedRemoteChanges: Int = 0,
    val message: String? = null,
    val retryable: Boolean = false,
)
