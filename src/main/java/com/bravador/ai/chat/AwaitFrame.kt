package com.bravador.ai.chat

import androidx.compose.runtime.withFrameNanos

/** Suspends until the next frame. */
internal suspend fun awaitFrame() {
    // The frame time is ignored; only the suspension matters.
    withFrameNanos { _ -> Unit }
}
