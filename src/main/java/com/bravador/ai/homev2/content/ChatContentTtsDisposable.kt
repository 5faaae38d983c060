/*
 * Releases the speech synthesizer when its owning effect is disposed, so its resources do not
 * outlive that composition.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer

private class ChatContentTtsDisposable(
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
) : DisposableEffectResult {
    override fun dispose() {
        ttsSynthesizer.release()
    }
}
