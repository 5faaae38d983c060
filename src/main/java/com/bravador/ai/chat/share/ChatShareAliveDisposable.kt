/*
 * Clears the shared alive flag when its Compose effect is disposed, so later async work sees it.
 */
package com.bravador.ai.chat.share

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.atomic.AtomicBoolean

internal class ChatShareAliveDisposable(
    private val alive: AtomicBoolean,
) : DisposableEffectResult {
    override fun dispose() {
        alive.set(false)
    }
}
