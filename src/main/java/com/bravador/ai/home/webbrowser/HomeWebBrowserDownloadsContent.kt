/*
 * Renders the browser's downloads panel from a list supplied by the caller. Items are split by
 * status into an active section (Started or Paused) and a history section that holds every other
 * status. Each row shows the file name, a size line and a status label, and shows a progress bar
 * only for active items. Pressing a row's more button stores that item's id in local state, which
 * opens the more sheet; the sheet's actions are passed to the caller's callbacks for that item.
 * The panel never changes the list itself: all changes go through the callbacks and arrive back as
 * a new list.
 */
package com.bravador.ai.home.webbrowser

import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/**
 * The only state held here is the selected id; the caller owns the list and every action. The
 * rename callback receives the item and the new name from the sheet, while the other sheet actions
 * receive only the item.
 */
@Composable
internal fun HomeWebBrowserDownloadsContent(
    downloads: ArrayList<HomeWebBrowserDownloadItem>,
    onOpenDownload: (HomeWebBrowserDownloadItem) -> Unit,
    onCancelDownload: (HomeWebBrowserDownloadItem) -> Unit,
    onRetryDownload: (HomeWebBrowserDownloadItem) -> Unit,
    onDeleteDownload: (HomeWebBrowserDownloadItem) -> Unit,
    modifier: Modifier,
    onRenameDownload: (HomeWebBrowserDownloadItem, String) -> Unit,
) {
    // Storing the id rather than the item means the sheet is handed the current copy of the item
    // each time the list changes.
    var selectedDownloadId by remember { mutableStateOf<String?>(null) }
    // This lookup runs on every composition. If the item leaves the list, find returns null and
    // the sheet stops showing, but the id stays stored.
    val selectedDownload = downloads.find { it.id == selectedDownloadId }
    if (selectedDownload != null) {
        // The arguments are positional. The second one clears the stored id, which is how the
        // sheet closes.
        HomeWebBrowserDownloadMoreSheet(
            selectedDownload,
            { selectedDownloadId = null },
            { newName -> onRenameDownload(selectedDownload, newName) },
            { onRetryDownload(selectedDownload) },
            { onDeleteDownload(selectedDownload) },
            { onCancelDownload(selectedDownload) },
            false,
        )
    }
    // The two filters are exact complements, so each item appears in exactly one section.
    val activeDownloads = downloads.filter {
        it.status == HomeWebBrowserDownloadStatus.Started || it.status == HomeWebBrowserDownloadStatus.Paused
    }
    val historyDownloads = downloads.filter {
        it.status != HomeWebBrowserDownloadStatus.Started && it.status != HomeWebBrowserDownloadStatus.Paused
    }
    // An empty list shows one centred placeholder instead of two empty sections, and the early
    // return skips the LazyColumn.
    if (downloads.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = "暂无内容",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = themedColor("#4E5562", "#D0D6E0"),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { HomeWebBrowserDownloadSectionTitle("当前下载") }
        if (activeDownloads.isEmpty()) {
            item { HomeWebBrowserEmptyDrawerSection(text = "暂无正在下载的内容") }
        } else {
            // Item ids are the lazy keys, so they must be unique across the whole list, because
            // LazyColumn throws on duplicate keys. Both sections send the more button to the same
            // selection state.
            items(activeDownloads, key = { it.id }) { download ->
                HomeWebBrowserDownloadRow(
                    item = download,
                    onClick = { onOpenDownload(download) },
                    onMoreClick = { selectedDownloadId = download.id },
                )
            }
        }
        item { HomeWebBrowserDownloadSectionTitle("历史下载") }
        if (historyDownloads.isEmpty()) {
            item { HomeWebBrowserEmptyDrawerSection(text = "暂无历史下载") }
        } else {
            items(historyDownloads, key = { it.id }) { download ->
                HomeWebBrowserDownloadRow(
                    item = download,
                    onClick = { onOpenDownload(download) },
                    onMoreClick = { selectedDownloadId = download.id },
                )
            }
        }
    }
}

/**
 * Draws one download card. The card responds to taps only when the item is Completed, while the
 * more button works in every status.
 */
@Composable
fun HomeWebBrowserDownloadRow(
    item: HomeWebBrowserDownloadItem,
    onClick: () -> Unit,
    onMoreClick: () -> Unit,
) {
    val context = LocalContext.current
    val status = item.status
    // A total of zero or below counts as an unknown size. For example, 250 of 1000 bytes gives a
    // progress of 0.25, and a reported 1200 of 1000 is clamped to 1.0.
    val hasKnownTotal = item.totalBytes > 0L
    // Fraction downloaded, or null when the total size is unknown
    val progress = if (item.totalBytes <= 0L) {
        null
    } else {
        (item.bytesDownloaded.toDouble() / item.totalBytes).coerceIn(0.0, 1.0).toFloat()
    }
    val isActiveDownload = status == HomeWebBrowserDownloadStatus.Started ||
        status == HomeWebBrowserDownloadStatus.Paused
    val isCompleted = status == HomeWebBrowserDownloadStatus.Completed
    // Taking the larger value means a completed item whose total was never reported still shows a
    // size. For example, a total of 0 with 3000 bytes downloaded gives 3000.
    val completedSize = maxOf(item.totalBytes, item.bytesDownloaded)
    // The branches are tried in order. A completed item shows one size. A known total shows
    // downloaded / total. An active item with an unknown total shows the downloaded amount plus an
    // unknown-size label. Any other item falls back to the downloaded bytes, then the MIME type,
    // then an unknown-size label.
    val sizeText = when {
        isCompleted && completedSize > 0L -> Formatter.formatFileSize(context, completedSize)
        hasKnownTotal -> {
            // Negative byte counts are clamped to 0 before formatting. The replaceFirst calls do a
            // literal substitution, not a regex one, and produce text such as "1.2 MB / 5.0 MB".
            val downloaded = Formatter.formatFileSize(context, item.bytesDownloaded.coerceAtLeast(0L))
            val total = Formatter.formatFileSize(context, item.totalBytes)
            "%s / %s".replaceFirst("%s", downloaded).replaceFirst("%s", total)
        }
        isActiveDownload ->
            "${Formatter.formatFileSize(context, item.bytesDownloaded.coerceAtLeast(0L))} / 大小未知"
        // This branch is reached only for Failed, Cancelled or Interrupted items with an unknown
        // total. Completed items with any bytes have already taken the first branch.
        item.bytesDownloaded > 0L -> Formatter.formatFileSize(context, item.bytesDownloaded)
        item.mimeType.isNotBlank() -> item.mimeType
        else -> "大小未知"
    }

    // Clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded corners. Padding comes last, so the whole card, including its padding, can be
    // tapped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(themedColor("#F5F6F8", "#303030"))
            .clickable(enabled = isCompleted, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                imageVector = Icons.Outlined.InsertDriveFile,
                contentDescription = null,
            )
            // The weight makes this text column take all the space left between the file icon and
            // the more button.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    text = item.fileName,
                    color = themedColor("#111217", "#F7F8F8"),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 22.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The size text and the status label share one line, separated by a middle dot.
                Text(
                    text = "$sizeText · ${homeWebBrowserDownloadStatusText(status)}",
                    color = themedColor("#4E5562", "#D0D6E0"),
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            IconButton(onClick = onMoreClick) {
                Icon(
                    imageVector = Icons.Outlined.MoreHoriz,
                    contentDescription = null,
                )
            }
        }
        // A progress bar appears only for Started and Paused items. A known total gives a
        // determinate bar whose empty drawStopIndicator draws no end marker; otherwise an
        // indeterminate animated bar is shown.
        if (isActiveDownload) {
            if (progress != null) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = themedColor("#111217", "#F7F8F8"),
                    trackColor = themedColor("#D9DDE7", "#474747"),
                    drawStopIndicator = {},
                )
            } else {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = themedColor("#111217", "#F7F8F8"),
                    trackColor = themedColor("#D9DDE7", "#474747"),
                )
            }
        }
    }
}

/**
 * Draws the small heading placed above each section.
 */
@Composable
fun HomeWebBrowserDownloadSectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp, top = 6.dp),
        color = themedColor("#4E5562", "#D0D6E0"),
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp,
    )
}

/**
 * The when has no else branch, so adding a status value breaks compilation until a label is added
 * here.
 */
fun homeWebBrowserDownloadStatusText(status: HomeWebBrowserDownloadStatus): String =
    when (status) {
        HomeWebBrowserDownloadStatus.Started -> "正在下载"
        HomeWebBrowserDownloadStatus.Paused -> "已暂停"
        HomeWebBrowserDownloadStatus.Completed -> "下载完成"
        HomeWebBrowserDownloadStatus.Failed -> "下载失败，请重试"
        HomeWebBrowserDownloadStatus.Cancelled -> "已取消"
        HomeWebBrowserDownloadStatus.Interrupted -> "下载已中断"
    }
