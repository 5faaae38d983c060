/*
 * Releases the speech synthesizer when the owning Compose effect is disposed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

private class TtsSynthesizerDisposable(
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
) : DisposableEffectResult {
    override fun dispose() {
        ttsSynthesizer.release()
    }
}
