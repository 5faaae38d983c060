/*
 * Supplies a graphicsLayer block that sets alpha to 0.72 when dimmed is true and the pressed state
 * is true, and to 1 in every other case.
 */
package app.ui.dialog

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerAlpha(
    val dimmed: Boolean,
    val pressed: State<Boolean>,
    val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(value: GraphicsLayerScope) {
        // pressed.value is read inside the layer block, so a press change updates the layer
        // without recomposing the caller.
        when (kind) {
            0 ->
                value.alpha =
                    if (dimmed && pressed.value) {
                        0.72f
                    } else {
                        1f
                    }

            else ->
                value.alpha =
                    if (dimmed && pressed.value) {
                        0.72f
                    } else {
                        1f
                    }
        }
    }
}
