/*
 * Sets a Compose graphics layer's alpha from two dimming inputs, so an instance can be passed
 * wherever a layer block function is expected.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Graphics layer block; [mode] 0 fades by [dimmedState], other modes fade by [dimmed]. */
internal class ChatFadeLayerBlock(
    private val dimmed: Boolean,
    private val dimmedState: State<Boolean>,
    private val mode: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsScope: GraphicsLayerScope) {
        graphicsScope.apply {
            when (mode) {
                0 -> {
                    // Mode 0 reads the state inside the layer block, so alpha follows dimmedState:
                    // 0.65 when true, fully opaque when false.
                    alpha = if (dimmedState.value) 0.65f else 1f
                    if (dimmed) {
                        // ModulateAlpha is applied only when the constructor flag is true, so the
                        // alpha goes to each draw call instead of an offscreen buffer.
                        compositingStrategy = CompositingStrategy.ModulateAlpha
                    }
                }
                else -> {
                    // Here the flag works the other way round: true gives full alpha and false
                    // gives 0.45.
                    alpha = if (dimmed) 1f else 0.45f
                    if (dimmed) {
                        // Reading the state keeps this layer subscribed to it.
                        dimmedState.value
                    }
                    scaleX = 1f
                    scaleY = 1f
                }
            }
        }
    }
}
