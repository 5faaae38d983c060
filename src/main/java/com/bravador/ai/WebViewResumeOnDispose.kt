/*
 * Resumes the given WebView, if any, when the owning Compose effect is disposed.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

private class WebViewResumeOnDispose(private val sourceWebView: WebView?) : DisposableEffectResult {
    override fun dispose() {
        sourceWebView?.onResume()
    }
}
