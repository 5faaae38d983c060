/*
 * Tears down the web preview overlay when its Compose effect ends. It cancels any pending
 * file-chooser request, detaches and pauses download handling, unbinds the referral helper from
 * the WebView, and then destroys the WebView and clears its holder.
 */
package com.bravador.ai.chat

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.AndroidWebPreviewDownloads
import com.bravador.ai.webview.WebViewCleanup

/** Disposer for the in-app web preview overlay: releases the file-chooser
 *  callback, detaches/pauses download plumbing, and tears down the WebView
 *  and its referral binding. */
internal class AppWebPreviewOverlayDispose(
    private val previewDownloads: AndroidWebPreviewDownloads?,
    private val pendingFileChooserCallback: MutableState<ValueCallback<Array<Uri>>?>,
    private val webView: MutableState<WebView?>,
    private val referral: CouponReferralWebPreview?,
) : DisposableEffectResult {
    override fun dispose() {
        // Passing null answers the chooser as cancelled; the holder is cleared next so the same
        // callback is not answered twice.
        pendingFileChooserCallback.value?.onReceiveValue(null)
        pendingFileChooserCallback.value = null
        previewDownloads?.let { downloads ->
            downloads.webView?.let { downloads.detach(it) }
            downloads.coordinator.apply {
                paused = true
                cancelPending()
            }
        }
        webView.value?.let { current ->
            if (referral != null && referral.webView === current) {
                referral.attachedState = null
                referral.webView = null
                // Only notify the listener when the value actually changes.
                if (referral.currentValue != null) {
                    referral.currentValue = null
                    referral.onValueChange(null)
                }
            }
            WebViewCleanup.destroy(current)
        }
        webView.value = null
    }
}
