package com.bravador.ai.home.webbrowser

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

class HomeBrowserManagerRetirement(
    val timeoutMillis: Long,
) {
    /**
     * This is completed once with the commit outcome; later completions have no effect.
     */
    val commitSignal = CompletableDeferred<Boolean>()

    // Waits for the commit result; a timeout counts as not committed.
    suspend fun awaitCommit(timeout: Long): Boolean = withTimeoutOrNull(timeout) {
        // A timeout leaves commitSignal pending, so a later await can still see the result.
        commitSignal.await()
    } ?: false
}
