/*
 * When the effect is disposed, it increases the preview generation counter and then releases the
 * preview speech synthesizer, in that order.
 */
package com.bravador.ai.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer

class ReadAloudPreviewDisposable(
    private val previewSynthesizer: TencentTtsSpeechSynthesizer,
    private val previewGeneration: MutableIntState,
) : DisposableEffectResult {
    override fun dispose() {
        previewGeneration.intValue++
        previewSynthesizer.release()
    }
}
