/*
 * Suspends until the next frame, ignoring that frame's timestamp.
 */
package com.bravador.ai

import androidx.compose.runtime.withFrameNanos

private suspend fun awaitSnapshotFrame() {
    withFrameNanos { _ -> }
}
