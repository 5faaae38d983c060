/*
 * Shows a bottom sheet of actions for one download item. Copy link and share act on tap, and
 * cancel calls onCancel at once. Rename, retry and delete first set the detailAction string, which
 * opens a confirmation AlertDialog. Confirming runs the matching callback, clears detailAction and
 * then calls onDismiss, so the sheet closes as well. Retry can only be started when the item has a
 * reusable link that normalizes to an HTTP URL.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeWebBrowserDownloadMoreSheet(
    item: HomeWebBrowserDownloadItem,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
    skipPartiallyExpanded: Boolean = true,
) {
    // A null value means no dialog is shown. The state is keyed on item.id, so opening the sheet
    // for another item drops any pending dialog and resets the rename text.
    var detailAction by remember(item.id) { mutableStateOf<String?>(null) }
    // Starts as the current file name and is passed to onRename exactly as typed, with no trimming
    // or blank check here.
    var renameText by remember(item.id) { mutableStateOf(item.fileName) }
    val context = LocalContext.current
    // This is non-null only when hasReusableDownloadLink is true and normalizeHttpUrl gives a
    // non-null result. It is used only as a gate, since onRetry receives no URL.
    val retryUrl = HomeBrowserUrlUtils.normalizeHttpUrl(item.url).takeIf { item.hasReusableDownloadLink }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)
    // Only Started and Paused tasks show the cancel button; every other status hides it.
    val canCancel = item.status == HomeWebBrowserDownloadStatus.Started || item.status == HomeWebBrowserDownloadStatus.Paused

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                item.fileName,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The status line is tinted by downloadAccent for the item's status.
            Text(item.statusLabel, color = downloadAccent(item.status))
            Spacer(modifier = Modifier.height(4.dp))
            ListItem(headlineContent = { Text("重命名") }, leadingContent = { Icon(Icons.Outlined.Edit, null) }, modifier = Modifier.clickable { detailAction = "rename" })
            // With a blank URL the tap does nothing and no copy happens.
            ListItem(headlineContent = { Text("复制下载链接") }, leadingContent = { Icon(Icons.Outlined.ContentCopy, null) }, modifier = Modifier.clickable { if (item.url.isNotBlank()) context.copyText("下载链接", item.url) })
            // The retry row is always listed, but tapping it does nothing while retryUrl is null.
            ListItem(headlineContent = { Text("重新下载") }, leadingContent = { Icon(Icons.Outlined.Refresh, null) }, modifier = Modifier.clickable { if (retryUrl != null) detailAction = "retry" })
            // Sharing needs a non-blank localUri; a null or blank one makes the tap a no-op.
            ListItem(headlineContent = { Text("分享文件") }, leadingContent = { Icon(Icons.Outlined.Share, null) }, modifier = Modifier.clickable { item.localUri?.takeIf { it.isNotBlank() }?.let { context.shareMediaUri(it, item.fileName, item.mimeType) } })
            // Delete always goes through the confirmation dialog.
            ListItem(headlineContent = { Text("删除记录", color = MaterialTheme.colorScheme.error) }, leadingContent = { Icon(Icons.Outlined.Delete, null, tint = MaterialTheme.colorScheme.error) }, modifier = Modifier.clickable { detailAction = "delete" })
            if (canCancel) {
                // onCancel runs directly, with no confirmation and no onDismiss call, so closing
                // the sheet is left to the caller.
                TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) {
                    Icon(Icons.Outlined.Cancel, null, tint = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("取消任务", color = MaterialTheme.colorScheme.error)
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }

    // Drawn outside ModalBottomSheet, the dialog sits over the sheet while the sheet stays open
    // behind it.
    if (detailAction != null) {
        val title = when (detailAction) {
            "rename" -> "重命名"
            "retry" -> "重新下载"
            "delete" -> "删除记录"
            else -> "详情"
        }
        // Back, an outside tap or the cancel button only clear detailAction and leave the sheet
        // open. Only the confirm button runs a callback and closes the sheet.
        AlertDialog(
            onDismissRequest = { detailAction = null },
            confirmButton = {
                TextButton(onClick = {
                    when (detailAction) { "rename" -> onRename(renameText); "retry" -> onRetry(); "delete" -> onDelete(); else -> {} }
                    detailAction = null
                    onDismiss()
                }) {
                    // For delete, the confirm label uses the error colour; the other actions use
                    // the primary colour.
                    Text(if (detailAction == "delete") "删除" else "确定", color = if (detailAction == "delete") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
                }
            },
            dismissButton = { TextButton(onClick = { detailAction = null }) { Text("取消") } },
            title = { Text(title) },
            text = {
                when (detailAction) {
                    "rename" -> OutlinedTextField(value = renameText, onValueChange = { renameText = it }, label = { Text("新名称") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    "retry" -> Text("文件名：${item.fileName}\n\n将重新下载并覆盖已有文件。")
                    "delete" -> Text("确定删除「${item.fileName}」的记录吗？")
                    else -> Text("大小：${item.sizeLabel}\n\n${item.sourceLabel}")
                }
            },
        )
    }
}
