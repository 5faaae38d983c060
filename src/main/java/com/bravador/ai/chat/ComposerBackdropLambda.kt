/*
 * Bundles two unrelated callbacks into one function object; the constructor chosen fixes the mode.
 * Mode 0 fades a graphics layer by an animated alpha and slides it downward. Mode 1 turns a
 * measured pixel size into a ChatMarkdownFormulaSize and reports it. The argument passed to invoke
 * must match the mode, or the casts throw.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import kotlin.math.ceil

class ComposerBackdropLambda private constructor(
    val mode: Int,
    val translationScale: Float,
    val source: Any
) : Function1<Any, Unit> {
    constructor(
        source: State<Float>,
        translationScale: Float
    ) : this(0, translationScale, source)

    constructor(
        translationScale: Float,
        source: (ChatMarkdownFormulaSize) -> Unit
    ) : this(1, translationScale, source)

    override fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                val alpha = source as State<Float>
                val graphicsScope = scope as GraphicsLayerScope
                graphicsScope.alpha = alpha.value
                // At alpha 1 there is no offset. At alpha 0 with scale 2, the layer sits 12 px
                // lower.
                graphicsScope.translationY = (1f - alpha.value) * 6f * translationScale
            }
            else -> {
                val onSizeChanged = source as (ChatMarkdownFormulaSize) -> Unit
                val size = scope as IntSize
                onSizeChanged(
                    ChatMarkdownFormulaSize(
                        maxOf(1, ceil(size.width / translationScale).toInt()),
                        maxOf(1, ceil(size.height / translationScale).toInt())
                    )
                )
            }
        }
    }
}
