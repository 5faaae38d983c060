/*
 * Suspends the caller until the next frame, discarding the frame time.
 */
package com.bravador.ai

import androidx.compose.runtime.withFrameNanos

private suspend fun awaitTransitionFrame() {
    withFrameNanos { _ -> }
}
