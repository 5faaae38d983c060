/*
 * Wraps content in a top-start Box whose semantics and layout depend on expanded. When expanded is
 * true, the layer is removed from the accessibility tree. Measuring goes through a layout policy
 * built from ActionButtonContent with the same flag.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.bravador.ai.ActionButtonContent

object ShortcutKeyboardVisibility {
    @Composable
    fun Content(
        expanded: Boolean,
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit
    ) {
        // While the flag is set the layer is removed from the accessibility tree
        val shortcutLayerSemantics = if (expanded) Modifier.clearAndSetSemantics { } else Modifier
        // The parameter is shadowed, so the layout step below is chained after the semantics
        // change.
        val modifier = modifier.then(shortcutLayerSemantics)
        // Keyed on expanded, the policy is rebuilt only when the flag flips and is reused across
        // other recompositions.
        val layoutModifier = modifier.layout(remember(expanded) { ActionButtonContent(expanded, 5) })
        Box(
            modifier = layoutModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}
