package com.bravador.ai.chat

import android.webkit.WebView

/**
 * Clears focus from the preview WebView, waits a frame, then removes the preview.
 *
 * @param dismissRequested Whether an inline preview dismiss was requested.
 * @param webView Mutable holder for the active preview [WebView] reference.
 * @param currentOnDismiss Callback to remove the preview after focus is cleared.
 */
internal suspend fun dismissWebPreviewWhenRequested(
    dismissRequested: androidx.compose.runtime.State<Boolean>,
    webView: androidx.compose.runtime.MutableState<WebView?>,
    currentOnDismiss: androidx.compose.runtime.State<() -> Unit>,
) {
    // Without a pending request, focus is kept and the preview stays.
    if (!dismissRequested.value) return
    // The remove callback is read once, at call time.
    ChatFocusReleasePolicy.dismissAfterFocusRelease(
        clearWebFocus = { webView.value?.clearFocus() },
        awaitFrame = { awaitFrame() },
        remove = currentOnDismiss.value,
    )
}
