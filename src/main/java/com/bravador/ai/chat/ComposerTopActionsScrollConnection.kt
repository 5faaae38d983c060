/*
 * Forwards each nested post-scroll pass from the list into the shared runtime's drag handling, so
 * the top actions react to the scroll the list actually consumed. Fresh fractions and flags are
 * read on every call.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

internal class ComposerTopActionsScrollConnection(
    private val listState: LazyListState,
    private val density: Float,
    private val runtime: ComposerScrollRuntime,
    private val currentEnabled: State<Boolean>,
    private val currentProgrammaticScroll: State<Boolean>,
) : NestedScrollConnection {
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        val fractions = listState.computeScrollFractions(density)
        // Consumed pixels are negated and divided by density, so -30 px at density 3 becomes +10.
        // Scrolls flagged as programmatic do not count as manual.
        runtime.onDrag(
            consumedDelta = -consumed.y / density,
            forwardFractionPx = fractions.first,
            backwardFractionPx = fractions.second,
            eligible = currentEnabled.value,
            manualScrolling = listState.isScrollInProgress && !currentProgrammaticScroll.value,
        )
        // Returning zero leaves all remaining scroll available to parent connections.
        return Offset.Zero
    }
}
