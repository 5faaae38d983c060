/*
 * Tears down the renderer's WebView on disposal: it stops loading, detaches the view through the
 * renderer, then destroys it.
 */
package com.bravador.ai.chat.share

import androidx.compose.runtime.DisposableEffectResult

internal class ChatShareWebViewDisposable(
    private val renderer: ChatShareImageRenderer,
) : DisposableEffectResult {
    override fun dispose() {
        renderer.webView.apply {
            stopLoading()
            renderer.removeView(this)
            destroy()
        }
    }
}
