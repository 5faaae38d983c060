/*
 * Advances a glow rotation angle on every frame while the calling coroutine runs, and the speed
 * grows with the current opacity.
 */
package com.bravador.ai.home

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

internal suspend fun HomeWebBrowserPinchGlowRotation(animationsEnabled: Boolean, opacity: Float, rotation: MutableFloatState, currentOpacity: State<Float>){
    // These are checked once at the start, so later opacity changes only affect the speed through
    // currentOpacity.
    if (!animationsEnabled || opacity <= 0.001f) return
    var frameTime = withFrameNanos {
        it
    }
    // Never exits on its own and ends only when the coroutine is cancelled.
    while (true) {
        val nextFrameTime = withFrameNanos {
            it
        }
        // Clamped to 33 ms, so after a 0.5 s stall the angle moves at most about 3.6 degrees.
        val delta = ((nextFrameTime - frameTime).toFloat() / 1_000_000_000f).coerceIn(minimumValue = 0f, maximumValue = 0.033f)
        // Spins faster as the glow gets more opaque: 36 to 108 degrees per second.
        val opacityDrivenSpeedDegreesPerSecond = 36f + currentOpacity.value.coerceIn(minimumValue = 0f, maximumValue = 1f) * 72f
        rotation.floatValue = (rotation.floatValue + delta * opacityDrivenSpeedDegreesPerSecond) % 360f
        frameTime = nextFrameTime
    }
}
