/*
 * Renders HTML content in a WebView inside Compose and swaps it for a retry placeholder when the
 * renderer process dies. Failures are keyed by a SHA-256 digest of the content and kept in one
 * shared WebContentFailureStore, so content that crashed before opens straight to the placeholder.
 * Retry clears the stored failure, resets the dismissed flag and bumps a nonce that forces a new
 * WebView to be built. Every WebView is torn down through WebViewCleanup, on release or on crash.
 */
package com.bravador.ai.webview

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.themedColor
import java.security.MessageDigest

@Composable
fun ProtectedWidgetWebView(content: String, modifier: Modifier, baseUrl: String = "https://web.example") {
    val context = LocalContext.current
    // Reuses the shared store if one exists, otherwise creates it and publishes it as the shared
    // instance.
    val failureStore = remember(context) { WebContentFailureStore.instance ?: WebContentFailureStore(context).also { WebContentFailureStore.instance = it } }
    // The content's digest keys the failure, so the same widget is known again on the next start.
    val renderKey = remember(content) {
        "html-preview:" + MessageDigest.getInstance("SHA-256").digest(content.toByteArray()).joinToString("") { "%02x".format(it) }
    }
    // Starts dismissed when the key is already recorded as failed; the remembered flag is rebuilt
    // whenever the content changes.
    val dismissedFailedWidget = remember(renderKey) { mutableStateOf(renderKey in failureStore.failedKeys.value) }
    val reloadNonce = remember(renderKey) { mutableIntStateOf(0) }
    // Checked on every composition as well as in the flag, because the flag is only initialised
    // once per key.
    val failedBefore = renderKey in failureStore.failedKeys.value
    // Copies a stored failure into the local flag, so the placeholder stays until retry clears
    // both.
    LaunchedEffect(failedBefore, renderKey) {
        if (failedBefore) dismissedFailedWidget.value = true
    }
    if (dismissedFailedWidget.value || failedBefore) {
        WebContentInterruptedPlaceholder(
            onRetry = {
                failureStore.clearFailure(renderKey)
                dismissedFailedWidget.value = false
                reloadNonce.intValue += 1
            },
            modifier = modifier
        )
        return
    }
    // Keyed so that a retry (new nonce) builds a fresh WebView.
    key(renderKey, reloadNonce.intValue) {
        // onRelease destroys the WebView when it leaves composition, including when a new nonce
        // replaces it.
        AndroidView(
        factory = { viewContext ->
            WebView(viewContext).apply {
                webViewClient = object : WebViewClient() {
                    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                        // A crash report from a view already destroyed is only acknowledged, so
                        // the failure is not recorded again.
                        if (WebViewCleanup.isDestroyed(view)) return true
                        dismissedFailedWidget.value = true
                        // Remembered, so the same content starts as the placeholder next time.
                        failureStore.recordFailure(renderKey)
                        WebViewCleanup.destroy(view)
                        // Returning true reports the crash as handled so the app keeps running;
                        // the view is unusable afterwards, hence the destroy above.
                        return true
                    }
                }
                // The content is given baseUrl as its origin rather than loading as a bare data
                // URL.
                loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null)
            }
        },
        modifier = modifier,
        onRelease = {
            WebViewCleanup.destroy(it)
        }
    )
    }
}

@Composable
fun WebContentInterruptedPlaceholder(onRetry: () -> Unit, modifier: Modifier) {
    // Fills the caller's modifier with light or dark themed colours, centred on both axes.
    Column(
        modifier = modifier
            .background(themedColor("#F6F7F9", "#252525"))
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "预览意外中断",
            color = themedColor("#111217", "#FFFFFF"),
            fontSize = 16.sp
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "页面运行异常，已暂停预览。你可以重新加载。",
            color = themedColor("#4E5562", "#CFCFCF"),
            fontSize = 13.sp
        )
        // The minimum height of 48dp keeps the button a full touch target.
        TextButton(
            onClick = onRetry,
            modifier = Modifier.heightIn(min = 48.dp),
        ) { Text("重新加载") }
    }
}

/**
 * Holds null unless a caller provides a value; as a static local, providing a new value recomposes
 * the whole subtree.
 */
val LocalWebViewCache = staticCompositionLocalOf<Any?> {
    null
}
