/*
 * Holds replaceable callbacks for a press, hold and drag interaction. setCallbacks overwrites all
 * seven in one call, and until then each has a no-op or empty default.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

class HoldDragHandlers {
    /**
     * Only onPress is nullable, so "no press handler" stays distinct from a handler that does
     * nothing.
     */
    var onPress: (() -> Unit)? = null

    var onHoldStart: () -> Unit = {}

    var onCancelChange: (Boolean) -> Unit = {}

    var onHoldMove: (Offset) -> Unit = {}

    var onHoldEnd: (Boolean) -> Unit = {}

    /**
     * Defaults to null bounds and a root width of 0 until real providers are set.
     */
    var targetBoundsInRoot: () -> Rect? = { null }

    var rootWidthPx: () -> Float = { 0f }

    fun setCallbacks(
        onPress: (() -> Unit)?,
        onHoldStart: () -> Unit,
        onCancelChange: (Boolean) -> Unit,
        onHoldMove: (Offset) -> Unit,
        onHoldEnd: (Boolean) -> Unit,
        targetBoundsInRoot: () -> Rect?,
        rootWidthPx: () -> Float
    ) {
        this.onPress = onPress
        this.onHoldStart = onHoldStart
        this.onCancelChange = onCancelChange
        this.onHoldMove = onHoldMove
        this.onHoldEnd = onHoldEnd
        this.targetBoundsInRoot = targetBoundsInRoot
        this.rootWidthPx = rootWidthPx
    }
}
