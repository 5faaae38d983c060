/*
 * Waits for two Compose frames to pass before setting the shared drawer-rendered flag to true.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

internal suspend fun markDrawerRenderedAfterFrames(hasRenderedDrawer: MutableState<Boolean>) {
    withFrameNanos { }
    withFrameNanos { }
    hasRenderedDrawer.value = true
}
