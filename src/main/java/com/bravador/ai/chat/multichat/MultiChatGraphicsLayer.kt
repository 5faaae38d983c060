/*
 * Applies one of three behaviours chosen by caseIndex to the value read from sourceState. Case 0
 * forwards a model list to the stored callback. The other cases configure a GraphicsLayerScope.
 */
package com.bravador.ai.chat.multichat

// Kotlin class for lambda
class MultiChatGraphicsLayer(
    private val sourceState: androidx.compose.runtime.State<Any?>,
    private val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (caseIndex) {
            // --- Capture case: 0 ---
            0 -> {
                // Both casts are unchecked, so the held value must be a (List<String>) -> Unit.
                val models = input as List<String>
                (sourceState.value as (List<String>) -> Unit)(models)
            }
            // --- Capture case: 1 ---
            1 -> {
                val layer = input as androidx.compose.ui.graphics.GraphicsLayerScope
                // Offscreen compositing renders the layer into its own buffer before the
                // horizontal shift is applied. The shift is read from any Number.
                layer.compositingStrategy = androidx.compose.ui.graphics.CompositingStrategy.Offscreen
            layer.translationX = (sourceState.value as Number).toFloat()
            }
            // --- Capture case: 2 ---
            2 -> {
                val layer = input as androidx.compose.ui.graphics.GraphicsLayerScope
                // Any index other than 0 or 1 dims the layer to 72% opacity while the held Boolean
                // is true, and leaves it fully opaque otherwise.
                layer.alpha = if (sourceState.value as Boolean) 0.72f else 1.0f
            }
            else -> {
                val layer = input as androidx.compose.ui.graphics.GraphicsLayerScope
                layer.alpha = if (sourceState.value as Boolean) 0.72f else 1.0f
            }
        }
    }
}
