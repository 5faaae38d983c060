/*
 * Reports the composer text field as no longer ready when the disposable effect is disposed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

internal class ComposerTextInputDisposable(
    private val onTextFieldReadyChange: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onTextFieldReadyChange(false)
    }
}
