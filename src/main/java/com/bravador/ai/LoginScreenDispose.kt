/*
 * Dispose result that does nothing, for an effect with no cleanup.
 */
package com.bravador.ai

import androidx.compose.runtime.DisposableEffectResult

private class LoginScreenDispose : DisposableEffectResult {
    override fun dispose() = Unit
}
