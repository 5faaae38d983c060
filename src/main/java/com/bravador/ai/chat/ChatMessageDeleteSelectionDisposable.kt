/*
 * Disposal handle that clears a shared alive flag, telling in-flight work its composition has
 * left.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.atomic.AtomicBoolean

internal class ChatMessageDeleteSelectionDisposable(
    private val alive: AtomicBoolean,
) : DisposableEffectResult {
    override fun dispose() = alive.set(false)
}
