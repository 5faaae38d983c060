package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first

internal class DragRevealCollector(
    private val scrollState: ScrollState,
    private val reveal: Job,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the first drag on the scroll container, then stops the pending reveal.
        scrollState.interactionSource.interactions
            .first(DragStartPredicate())
        // Cancels the reveal job. When that job is this coroutine's parent, this coroutine ends
        // along with it.
        reveal.cancel()
    }
}
