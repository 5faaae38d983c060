/*
 * Wraps values and actions in small lambdas that do their work only when invoked. Message text,
 * focus clearing and state creation therefore wait until the lambda is called. Each call to the
 * settings page factory creates a new MutableState.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.webview.WebViewCleanup

internal fun downloadPreparationStoppedMessage(reason: String): () -> String = {
    "Web data download preparation stopped: $reason"
}

/** Yields the web view only while it is attached, shown, laid out and not destroyed. */
internal fun visibleWebViewProvider(webViewProvider: () -> WebView?): () -> WebView? = {
    webViewProvider()?.takeIf {
        // If any check fails, the result is null, so a detached, hidden, zero-sized or destroyed
        // view counts as absent.
        it.isAttachedToWindow &&
            it.isShown &&
            it.width > 0 &&
            it.height > 0 &&
            !WebViewCleanup.isDestroyed(it)
    }
}

internal fun floatValueProvider(value: Float): () -> Float = { value }

internal fun settingsPageStateFactory(
    page: AndroidBrowserSettingsPage,
): () -> MutableState<AndroidBrowserSettingsPage> = {
    mutableStateOf(page)
}

internal fun clearFocusAction(focusManager: FocusManager): () -> Unit = {
    focusManager.clearFocus()
}
