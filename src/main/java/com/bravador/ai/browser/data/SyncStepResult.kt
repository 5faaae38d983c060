/*
 * Groups a sync step's run result, batch limit and remote change counts.
 */
package com.bravador.ai.browser.data

data class SyncStepResult(
    val result: BrowserSyncRunResult,
    val maxCommitBatchSize: Int?,
    val remoteChanges: Int,
    val appliedRemoteChanges: Int,
)
