package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/**
 * Waits for one frame callback, then marks the final content as presented.
 */
internal suspend fun presentFinalContent(
    finalContentPresented: MutableState<Boolean>
) {
    withFrameNanos { _: Long -> }
    finalContentPresented.value = true
}
