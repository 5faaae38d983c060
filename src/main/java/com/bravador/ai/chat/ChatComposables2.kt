package com.bravador.ai.chat

import android.content.ContentResolver
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil3.compose.AsyncImage
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import app.constants.AppConstants
import java.util.Locale
import java.util.UUID

/** The chat composer's attachment helpers that the build's callers use (the share inbox's loader). Written from its callers. */
object ChatComposables2 {
    /** The newest photos for the recent-photo tiles (queryRecentPhotoUris; blocking, callers are on Dispatchers.IO). */
    fun loadRecentPhotoUris(context: android.content.Context): List<android.net.Uri> = queryRecentPhotoUris(context)

    /**
     * The in-app web page over the chat or the home: a bar with "关闭" and the page's title (its host
     * until the page names one), then the page. A trusted page (the app's own web origin) gets the
     * session's cookies before it loads, so it opens signed in; any other page loads without them.
     */
    @Composable
    fun chatComposerLayer(
        url: String,
        hasAccessToken: Boolean,
        accessToken: String,
        userId: String,
        onClose: () -> Unit,
        modifier: Modifier,
        isTrusted: Boolean,
    ) {
        val title = remember(url) { mutableStateOf(Uri.parse(url).host.orEmpty()) }
        val webView = remember { mutableStateOf<WebView?>(null) }
        LaunchedEffect(url, webView.value) {
            val view = webView.value ?: return@LaunchedEffect
            if (isTrusted && hasAccessToken) AndroidBravadorWebViewSession.setSessionCookiesSuspend(accessToken, userId)
            AndroidBravadorWebViewSession.loadUrlWithHeaders(view, url, emptyMap(), false)
        }
        Column(modifier.background(Color.White)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("关闭", color = Color(0xFF202124), modifier = Modifier.clickable(onClick = onClose).padding(8.dp))
                Text(title.value, color = Color(0xFF202124), maxLines = 1, modifier = Modifier.padding(start = 8.dp))
            }
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        AndroidBravadorWebViewSession.configureWebView(this)
                        settings.javaScriptEnabled = true
                        webViewClient = WebViewClient()
                        webChromeClient = object : WebChromeClient() {
                            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                                if (!pageTitle.isNullOrBlank()) title.value = pageTitle
                            }
                        }
                        webView.value = this
                    }
                },
                modifier = Modifier.fillMaxSize(),
                onRelease = { it.destroy() },
            )
        }
    }

    /**
     * A picture from a reply over the whole screen ([preview]'s sourceUrl, else its content), with
     * "保存图片" (handed to [onImageAction]; unavailable while [saving]) and "关闭" ([onBack]).
     */
    @Composable
    fun chatImagePreviewLayer(
        preview: ChatReference,
        onBack: () -> Unit,
        onImageAction: (ChatReference) -> Unit,
        modifier: Modifier,
        saving: Boolean,
    ) {
        Box(modifier.background(Color.Black)) {
            AsyncImage(model = preview.sourceUrl ?: preview.content, contentDescription = preview.title, modifier = Modifier.fillMaxSize())
            Row(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp)) {
                Text("关闭", color = Color.White, modifier = Modifier.clickable(onClick = onBack).padding(12.dp))
                Text(
                    "保存图片",
                    color = if (saving) Color.Gray else Color.White,
                    modifier = Modifier.clickable(enabled = !saving) { onImageAction(preview) }.padding(12.dp),
                )
            }
        }
    }

    /**
     * One picked or shared file as a composer attachment: read whole (20 MB at most) and typed as classifyAttachment
     * (AccountKeys, kept out) types it: by extension, then an image MIME type; a zip archive carries its members. An
     * unreadable file or an unsupported type gives the message the composer shows.
     */
    fun buildAttachment(resolver: ContentResolver, uri: Uri, name: String, mimeType: String?): PickedChatAttachment =
        runCatching {
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
                ?: return PickedChatAttachment(errorMessage = "所选附件已不可用，请重新选择")
            buildAttachment(bytes, name, mimeType ?: resolver.getType(uri))
        }.getOrElse { PickedChatAttachment(errorMessage = "所选附件已不可用，请重新选择") }

    /** [bytes] named [name] as a composer attachment (a picked file, a file imported from WeChat). */
    fun buildAttachment(bytes: ByteArray, name: String, mimeType: String?): PickedChatAttachment =
        run {
            if (bytes.size > 20_971_520) return PickedChatAttachment(errorMessage = "单个文件不能超过 20MB")
            val contentType = mimeType ?: "application/octet-stream"
            val extension = name.substringAfterLast('.', "").lowercase(Locale.US)
            // A zip archive is unpacked: its members upload one by one (ChatMessageStatusUtils.parseZipAttachment).
            if (extension == "zip") {
                return runCatching { PickedChatAttachment(upload = ChatMessageStatusUtils.parseZipAttachment(name, bytes)) }
                    .getOrElse { PickedChatAttachment(errorMessage = it.message ?: "暂不支持该文件类型") }
            }
            val kind = when {
                extension in AppConstants.imageExtensions -> ChatAttachmentKind.Image
                extension in AppConstants.documentExtensions -> ChatAttachmentKind.Document
                contentType.startsWith("image/", ignoreCase = true) -> ChatAttachmentKind.Image
                else -> return PickedChatAttachment(errorMessage = "暂不支持该文件类型")
            }
            PickedChatAttachment(upload = ChatAttachmentUpload(UUID.randomUUID().toString(), name, kind, contentType, bytes.size.toLong(), bytes))
        }

    /**
     * The member dialogs of the chat ([dialogType]): a premium model or a used-up quota asks to upgrade; a member whose
     * quota is used up is offered the usage details. [onConfirm] takes the offered choice (ChatTaskLambda's case 14),
     * [onDismiss] closes it.
     */
    @JvmStatic
    @Composable
    fun ChatEntitlementDialog(dialogType: ChatEntitlementDialogType, onConfirm: () -> Unit, onDismiss: () -> Unit) {
        val (title, text, confirm) = when (dialogType) {
            ChatEntitlementDialogType.PremiumModel -> Triple("会员专享模型", "该模型仅限会员使用，升级会员后即可选择。", "升级会员")
            ChatEntitlementDialogType.QuotaUpgrade -> Triple("本周用量已用完", "升级会员可获得更高的每周用量。", "升级会员")
            ChatEntitlementDialogType.QuotaUsage -> Triple("本周用量已用完", "查看剩余额度和重置时间。", "查看用量")
        }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(title) },
            text = { Text(text) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        )
    }
}
