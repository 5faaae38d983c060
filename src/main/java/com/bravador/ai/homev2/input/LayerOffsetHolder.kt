/*
 * Pairs a backdrop layer with an offset the glass drawer subtracts.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.layer.GraphicsLayer

class LayerOffsetHolder(val layer: GraphicsLayer) {
    var offset = Offset.Zero
}
