package com.bravador.ai.chat

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A web page ([url]) in a bottom sheet. With [showTopBar] the page's title and 关闭 are above it, with [showBottomBar]
 * 后退 and 前进 below it. Dismissing the sheet calls [onClose].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheet(url: String, showTopBar: Boolean, onClose: () -> Unit, showBottomBar: Boolean) {
    val webView = remember { mutableStateOf<WebView?>(null) }
    val title = remember { mutableStateOf("") }
    androidx.compose.material3.ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(Modifier.fillMaxWidth()) {
            if (showTopBar) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(title.value, Modifier.weight(1f), maxLines = 1)
                    TextButton(onClick = onClose) { Text("关闭") }
                }
            }
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView, url: String?) {
                                title.value = view.title.orEmpty()
                            }
                        }
                        loadUrl(url)
                        webView.value = this
                    }
                },
                modifier = Modifier.fillMaxWidth().height(520.dp),
            )
            if (showBottomBar) {
                Row(Modifier.fillMaxWidth()) {
                    TextButton(onClick = { webView.value?.takeIf { it.canGoBack() }?.goBack() }) { Text("后退") }
                    TextButton(onClick = { webView.value?.takeIf { it.canGoForward() }?.goForward() }) { Text("前进") }
                }
            }
        }
    }
}
