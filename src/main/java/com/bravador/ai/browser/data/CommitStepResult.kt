/*
 * Carries a sync run result with commit counts and whether to proceed after failure.
 */
package com.bravador.ai.browser.data

internal data class CommitStepResult(
    val result: BrowserSyncRunResult,
    val commitRequests: Int = 0,
    val committedEntities: Int = 0,
    val continueAfterFailure: Boolean = false,
)
