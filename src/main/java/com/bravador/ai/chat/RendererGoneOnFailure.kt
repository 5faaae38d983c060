/*
 * Sets the renderer-gone flag only when a failure was recorded; it never clears the flag.
 */
package com.bravador.ai.chat

internal fun setRendererGoneOnFailure(
    recordedFailure: Boolean,
    rendererGone: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (recordedFailure) {
        rendererGone.value = true
    }
}
