/*
 * Dispatches one of two unrelated callbacks by kind, casting the untyped arguments and target to
 * the types each branch expects. Kind 0 reacts to a tap on a search-history row: it updates the
 * InputUiState selection, expansion and anchor, then calls the supplied hide function. Any other
 * kind emits the HomeV2LiveInputComponent shortcut slot inside a composable body that can skip
 * work when its inputs are unchanged.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

/**
 * Shared callback body selected by [kind]: 0 handles a tap on a search history row,
 * any other value renders the live input component's content slot.
 */
class InputLambda(
    val target: Any,
    val kind: Int
) : (Any?, Any?, Any?) -> Any {
    @OptIn(InternalComposeApi::class)
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?
    ): Any {
        when (kind) {
            0 -> {
                val browserSearchState = target as InputUiState
                val row = first as HomeV2SearchHistoryRow
                val bounds = second as Rect
                val hide = third as Function0<*>
                // An existing selection is kept; otherwise index is used only when it is positive,
                // so an index of 0 leaves selectedIndex null.
                browserSearchState.selectedIndex.value = browserSearchState.selectedIndex.value
                    ?: browserSearchState.index.intValue.takeIf { it > 0 }
                browserSearchState.setExpanded(true)
                browserSearchState.anchorBounds.value = bounds
                browserSearchState.setSelectedSuggestion(row)
                // Hide runs last, after the expansion, bounds and suggestion are already set.
                hide()
            }
            else -> {
                val component = target as HomeV2LiveInputComponent
                val modifier = first as Modifier
                val composer = second as Composer
                var changed = third as Int
                // When the modifier bits are unset, the modifier is compared: 4 is recorded if it
                // changed, else 2, e.g. changed 0 with an equal modifier becomes 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(modifier)) 4 else 2
                }
                // A masked value of 18 marks unchanged inputs and allows skipping; 2 and 0x13
                // gives 2, so the body runs.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            769085747,
                            changed,
                            -1,
                            "com.bravador.ai.homev2.input.HomeV2LiveInputComponent.Content.<anonymous> (HomeV2InputView.kt:131)"
                        )
                    }
                    // The null and non-null branches use different group keys, so the composer
                    // tracks the slot appearing or disappearing.
                    val slot = component.shortcutsContent.value as ((Modifier, Composer, Int) -> Unit)?
                    if (slot == null) {
                        composer.startReplaceGroup(-1817025052)
                    } else {
                        composer.startReplaceGroup(357028285)
                        // Only the modifier bits (mask 0xe) are passed on to the slot.
                        slot(modifier, composer, changed and 0xe)
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
