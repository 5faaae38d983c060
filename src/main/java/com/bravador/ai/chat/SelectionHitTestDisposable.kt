package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import kotlin.reflect.KFunction

/**
 * On dispose, clears the state's onSelectionChanged, but only while it still holds this exact
 * function reference.
 */
internal class SelectionHitTestDisposable(
    private val state: ChatSelectionState,
    private val onSelectionChanged: KFunction<*>,
) : DisposableEffectResult {
    override fun dispose() {
        // Identity-checked so a stale dispose can't unregister a newer host's hit-test.
        if (state.onSelectionChanged === onSelectionChanged) {
            state.onSelectionChanged = null
        }
    }
}
