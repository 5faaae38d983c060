/*
 * On disposal, cancels the controller's pending work and reports the target as hidden through the
 * latest callback.
 */
package com.bravador.ai.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController

private class VisibilityDisposable(
    private val controller: ChatController,
    private val visibilityChanged: State<(Boolean) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        controller.cancelPending("")
        visibilityChanged.value(false)
    }
}
