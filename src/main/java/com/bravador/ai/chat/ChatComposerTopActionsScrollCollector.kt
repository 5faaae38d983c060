/*
 * Combines the list's scroll fractions, its in-progress flag and the programmatic-scroll flag into
 * one snapshot-driven flow. Each changed triple is handed to a FlowEmitCollector along with the
 * shared runtime and enabled state. The call suspends until its coroutine is cancelled.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.FlowEmitCollector

internal suspend fun collectComposerTopActionsScroll(
    listState: LazyListState,
    density: Float,
    currentProgrammaticScroll: State<Boolean>,
    runtime: ComposerScrollRuntime,
    currentEnabled: State<Boolean>,
) {
    snapshotFlow {
        Triple(
            listState.computeScrollFractions(density),
            listState.isScrollInProgress,
            currentProgrammaticScroll.value,
        )
    }.collect(FlowEmitCollector(2, runtime, currentEnabled))
}
