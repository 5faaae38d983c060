/*
 * Hosts suggestion content in a SubcomposeLayout whose layout state and precomposed slot entry are
 * created once and kept for the composable's lifetime. A stable block always calls the newest
 * content through rememberUpdatedState. Two disposable effects and the measure policy are function
 * objects built from that state and keyed on visible, interactive, the slot entry and the layout
 * state. Changing visible or interactive rebuilds them and restarts the second effect.
 */
package com.bravador.ai.homev2.input

import androidx.compose.material3.d9
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

@Suppress("UNCHECKED_CAST")
@Composable
internal fun HomeV2SuggestionContentHost(
    visible: Boolean,
    interactive: Boolean,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val subcompose = remember { SubcomposeLayoutState() }
    val slotEntry = remember { PrecomposedSlotEntry() }
    val latestContent = rememberUpdatedState(content)
    // The block itself is remembered without keys, so its identity never changes. It still runs
    // the latest content because it reads the updated state.
    val contentBlock: @Composable () -> Unit = remember { { latestContent.value() } }
    val visibleState = remember(slotEntry) { HomeV2InputActionLambda(slotEntry, 13) }

    DisposableEffect(
        subcompose,
        effect = visibleState as DisposableEffectScope.() -> DisposableEffectResult,
    )

    // Rebuilt only when one of these four keys changes. contentBlock is left out because it is
    // stable.
    val measured = remember(visible, interactive, slotEntry, subcompose) {
        d9(visible, interactive, slotEntry, subcompose, contentBlock)
    }

    DisposableEffect(
        subcompose,
        visible,
        interactive,
        effect = measured as DisposableEffectScope.() -> DisposableEffectResult,
    )

    val content = remember(visible, slotEntry) { HomeV2ComposableLambda2(slotEntry, visible, contentBlock, 0) }
    SubcomposeLayout(
        state = subcompose,
        modifier = modifier,
        measurePolicy = content as SubcomposeMeasureScope.(Constraints) -> MeasureResult,
    )
}
