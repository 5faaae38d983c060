/*
 * Clears the shared active flag when the enclosing disposable effect is disposed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class ActiveFlagDisposable(private val active: MutableState<Boolean>) : DisposableEffectResult {
    override fun dispose() { active.value = false }
}
