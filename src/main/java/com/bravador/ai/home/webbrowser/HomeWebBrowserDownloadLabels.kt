package com.bravador.ai.home.webbrowser

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import java.net.URI
import java.util.Locale

// Written from the download list and its more-sheet (HomeWebBrowserDownloadsContent, HomeWebBrowserDownloadMoreSheet).

internal val HomeWebBrowserDownloadItem.statusLabel: String
    get() = homeWebBrowserDownloadStatusText(status)

/** The larger of the total and the bytes that arrived; "大小未知" when neither is known. */
internal val HomeWebBrowserDownloadItem.sizeLabel: String
    get() {
        val bytes = maxOf(totalBytes, bytesDownloaded)
        if (bytes <= 0L) return "大小未知"
        val units = listOf("B", "KB", "MB", "GB")
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(Locale.ROOT, "%.1f %s", value, units[unit])
    }

/** Where the file came from: the link's host, or the link itself when it has none. */
internal val HomeWebBrowserDownloadItem.sourceLabel: String
    get() = "来源：" + (runCatching { URI(url).host }.getOrNull()?.takeIf { it.isNotBlank() } ?: url)

/** The status line's colour: red for a failed or interrupted download, green when done, grey otherwise. */
@Composable
internal fun downloadAccent(status: HomeWebBrowserDownloadStatus): Color = when (status) {
    HomeWebBrowserDownloadStatus.Failed, HomeWebBrowserDownloadStatus.Interrupted -> Color(0xFFE5484D)
    HomeWebBrowserDownloadStatus.Completed -> Color(0xFF2BA471)
    else -> themedColor("#4E5562", "#D0D6E0")
}

internal fun Context.copyText(label: String, text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** Offers the downloaded file to other apps (read access granted to the receiver). */
internal fun Context.shareMediaUri(uri: String, fileName: String, mimeType: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = mimeType.ifBlank { "*/*" }
        putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        putExtra(Intent.EXTRA_TITLE, fileName)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    runCatching {
        startActivity(Intent.createChooser(send, fileName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The placeholder line of an empty download section. */
@Composable
internal fun HomeWebBrowserEmptyDrawerSection(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        color = themedColor("#8A909C", "#9AA0AA"),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
