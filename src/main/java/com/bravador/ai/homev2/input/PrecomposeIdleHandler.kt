package com.bravador.ai.homev2.input

import android.os.MessageQueue
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.SubcomposeLayoutState

class PrecomposeIdleHandler(
    private val slot: PrecomposedSlotEntry,
    private val subcomposeState: SubcomposeLayoutState,
    private val content: @Composable () -> Unit,
) : MessageQueue.IdleHandler {
    /**
     * Runs once: returning false removes this handler after the first idle pass.
     */
    override fun queueIdle(): Boolean {
        // Drops any earlier precomposition so the slot holds only one.
        slot.precomposedSlot?.dispose()
        slot.precomposedSlot = null
        val composed = subcomposeState.precompose(SuggestionContentSlot, content)
        slot.precomposedSlot = composed
        // With no constraints yet, the content stays precomposed but unmeasured.
        val constraints = slot.constraints ?: return false
        for (index in 0 until composed.placeablesCount) {
            composed.premeasure(index, constraints.copy(minHeight = 0))
        }
        return false
    }
}

/**
 * The one slot id of the suggestion host's subcomposition: precomposed here while idle and subcomposed by its
 * measure policy (HomeV2ComposableLambda2's kind 0), so the measure pass reuses what was precomposed.
 */
internal object SuggestionContentSlot
