package com.bravador.ai.homev2.adapters.browser

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * The chrome generation last asked for ([generation], [chromeVisible]) and the one the laid-out
 * chrome has reached ([commit]); [await] returns once a generation is committed.
 */
internal class HomeV2ChromeCommitGate {
    var generation = 0L
    var chromeVisible = false
    private val committed = MutableStateFlow(0L)

    fun commit() {
        committed.value = generation
    }

    suspend fun await(generation: Long) {
        committed.first(CommitRevisionCheck(generation))
    }
}
