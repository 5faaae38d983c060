/*
 * Tears down a lifecycle subscription when a Compose disposable effect leaves composition: it
 * removes the observer, then marks the chat host inactive.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bravador.ai.chat.ChatHost

class DisposeObserverResult(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val staticPreviews: ChatHost,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        staticPreviews.setActive(false)
    }
}
