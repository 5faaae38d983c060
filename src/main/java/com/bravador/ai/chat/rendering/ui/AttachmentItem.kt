/*
 * Sets a graphics layer's alpha from a state value according to kind: kind 0 passes the work to
 * ChatComposables, kind 1 copies the value, and other kinds invert it.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class AttachmentItem(
    val alphaState: State<*>,
    val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(a: GraphicsLayerScope) {
        when (kind) {
            0 -> ChatComposables.graphicsLayerAlpha(alphaState, a)
            1 -> {
                a.alpha = (alphaState.value as Number).toFloat()
            }
            else -> {
                // The value is inverted, so a state value of 0.25 gives an alpha of 0.75.
                a.alpha = 1.0f - (alphaState.value as Number).toFloat()
            }
        }
    }
}
