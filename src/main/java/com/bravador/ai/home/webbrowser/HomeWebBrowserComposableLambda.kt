/*
 * Holds the arguments for one of two screens in shared untyped fields and draws that screen when
 * invoked as a composable. Each constructor sets mode together with the fields, and invoke() casts
 * every field back to the type that constructor stored, so a field's meaning depends entirely on
 * mode. In the settings branch each row forwards clicks to a stored callback. In the download
 * branch most actions only write a choice into the shared MutableState for the caller to act on,
 * while cancel and close call the stored callbacks directly.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.searchEngineDisplayName
import com.bravador.ai.lightDarkColor

/**
 * Composable content shared by the settings home page (mode 0) and the
 * download "more" sheet (mode 1); [mode] selects which one is drawn.
 */
class HomeWebBrowserComposableLambda {
    /**
     * Only 0 and 1 are ever assigned; invoke() treats any value other than 0 as the download
     * sheet.
     */
    private val mode: Int
    /**
     * Holds the recent-tabs click callback in mode 0 and the download item in mode 1, so it is
     * typed Any? to fit both.
     */
    private val recentTabsOrItem: Any?
    private val syncOrDismiss: () -> Unit
    /**
     * Holds the clear-data callback in mode 0 and the MutableState that receives the chosen
     * download action in mode 1.
     */
    private val clearDataOrState: Any?
    private val checkedOrRunning: Boolean
    /**
     * Holds the search engine in mode 0 and the nullable download URL in mode 1.
     */
    private val engineOrUrl: Any?
    private val searchEngineOrCancel: () -> Unit
    /**
     * Holds the toggle's (Boolean) -> Unit callback in mode 0 and the Context used to launch the
     * share chooser in mode 1.
     */
    private val checkedChangeOrContext: Any?

    constructor(
        item: HomeWebBrowserDownloadItem,
        onDismiss: () -> Unit,
        actionState: MutableState<HomeWebBrowserDownloadAction?>,
        running: Boolean,
        url: String?,
        onCancel: () -> Unit,
        context: Context,
    ) {
        // Download constructor: the pairing of mode 1 with these field types is what the mode 1
        // casts in invoke() depend on.
        mode = 1
        recentTabsOrItem = item
        syncOrDismiss = onDismiss
        clearDataOrState = actionState
        checkedOrRunning = running
        engineOrUrl = url
        searchEngineOrCancel = onCancel
        checkedChangeOrContext = context
    }

    @Composable
    operator fun invoke() {
        // Each cast below matches what the mode 0 constructor stored; a field of another type
        // would throw ClassCastException during composition.
        if (mode == 0) {
            val engine = engineOrUrl as HomeWebBrowserSearchEngine
            @Suppress("UNCHECKED_CAST")
            val onCheckedChange = checkedChangeOrContext as (Boolean) -> Unit
            @Suppress("UNCHECKED_CAST")
            val onRecentTabsClick = recentTabsOrItem as () -> Unit
            @Suppress("UNCHECKED_CAST")
            val onClearDataClick = clearDataOrState as () -> Unit
            SettingsHomeItem(AndroidBrowserSettingsHomeIcon.Sync, "与 Lumen 桌面版同步", syncOrDismiss)
            SettingsHomeDivider()
            // Shows the engine's display name next to the label, and a click calls the stored
            // search-engine callback.
            SettingsHomeItem(
                AndroidBrowserSettingsHomeIcon.Search,
                "搜索引擎",
                searchEngineOrCancel,
                searchEngineDisplayName(engine),
                true,
            )
            SettingsHomeDivider()
            // The toggle reuses the Search icon and reads its state from checkedOrRunning,
            // reporting changes through the stored callback.
            SettingsHomeToggle(AndroidBrowserSettingsHomeIcon.Search, checkedOrRunning, onCheckedChange)
            SettingsHomeDivider()
            SettingsHomeItem(AndroidBrowserSettingsHomeIcon.RecentTabs, "最近打开的标签页", onRecentTabsClick)
            SettingsHomeDivider()
            SettingsHomeItem(AndroidBrowserSettingsHomeIcon.ClearData, "删除浏览数据", onClearDataClick)
        } else {
            // Mode 1 casts mirror the download constructor; url stays nullable and is checked
            // before use below.
            val item = recentTabsOrItem as HomeWebBrowserDownloadItem
            @Suppress("UNCHECKED_CAST")
            val actionState = clearDataOrState as MutableState<HomeWebBrowserDownloadAction?>
            val url = engineOrUrl as String?
            val context = checkedChangeOrContext as Context
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("更多", style = MaterialTheme.typography.titleLarge)
                Text(item.fileName, style = MaterialTheme.typography.bodyMedium)
                // Entries are added in a fixed order that depends on status, running and url.
                // Example: a completed, not running download with a file path and a URL yields
                // Rename, Redownload, Delete, Details, Share, which is five actions.
                val actions = buildList<Triple<String, ImageVector, () -> Unit>> {
                    // Rename needs a finished download with a non-blank file path to act on.
                    if (
                        item.status == HomeWebBrowserDownloadStatus.Completed
                        && !item.filePath.isNullOrBlank()
                    ) {
                        add(Triple("重命名", Icons.Outlined.Edit) {
                            actionState.value = HomeWebBrowserDownloadAction.Rename
                        })
                    }
                    // Redownload needs both a stopped download and a known URL; a null URL hides
                    // it.
                    if (!checkedOrRunning && url != null) {
                        add(Triple("重新下载", Icons.Outlined.Refresh) {
                            actionState.value = HomeWebBrowserDownloadAction.Redownload
                        })
                    }
                    // Delete and Cancel exclude each other: a running download offers only Cancel,
                    // a stopped one only Delete.
                    if (!checkedOrRunning) {
                        add(Triple("删除记录", Icons.Outlined.Delete) {
                            actionState.value = HomeWebBrowserDownloadAction.Delete
                        })
                    }
                    if (checkedOrRunning) {
                        add(Triple("取消", Icons.Outlined.Close) {
                            // Runs the cancel callback first, then dismisses the sheet;
                            // actionState is left unchanged.
                            searchEngineOrCancel()
                            syncOrDismiss()
                        })
                    }
                    // Details is added in every state, so the list always holds at least two
                    // actions, Details plus either Delete or Cancel.
                    add(Triple("详情", Icons.Outlined.Info) {
                        actionState.value = HomeWebBrowserDownloadAction.Details
                    })
                    if (url != null) {
                        add(Triple("分享下载链接", Icons.Outlined.Share) {
                            // Shares the URL itself as plain text, not the downloaded file.
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, url)
                            }
                            // The chooser uses a null title, so the system supplies its default
                            // heading.
                            context.startActivity(Intent.createChooser(intent, null))
                        })
                    }
                }
                // Splits the actions into rows of up to three; five actions give rows of 3 and 2.
                actions.chunked(3).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Every cell takes weight 1f, so together with the padding spacers each
                        // cell gets an equal third of the row.
                        row.forEach { (label, icon, action) ->
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .clickable(role = Role.Button) { action() }
                                    .padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // A 48dp rounded tile behind the icon, colored by lightDarkColor
                                // from the two given hex values.
                                Box(
                                    modifier = Modifier
                                        .size(48.dp)
                                        .background(
                                            lightDarkColor("#F5F6F8", "#303030"),
                                            RoundedCornerShape(12.dp),
                                        ),
                                    contentAlignment = Alignment.Center,
                                ) { Icon(icon, null) }
                                Text(
                                    label,
                                    style = MaterialTheme.typography.labelMedium,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                        // Pad short rows so every cell keeps a third of the width
                        repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
                // Close only dismisses; it neither sets actionState nor cancels.
                TextButton(onClick = { syncOrDismiss() }, modifier = Modifier.align(Alignment.End)) {
                    Text("关闭")
                }
            }
        }
    }

    /**
     * Settings constructor: the mode 0 casts in invoke() depend on the callback and engine types
     * stored here.
     */
    constructor(
        onSync: () -> Unit,
        engine: HomeWebBrowserSearchEngine,
        onSearchEngineClick: () -> Unit,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        onRecentTabsClick: () -> Unit,
        onClearDataClick: () -> Unit,
    ) {
        // checkedOrRunning holds the toggle state here, while in mode 1 it means the download is
        // running.
        mode = 0
        syncOrDismiss = onSync
        engineOrUrl = engine
        searchEngineOrCancel = onSearchEngineClick
        checkedOrRunning = checked
        checkedChangeOrContext = onCheckedChange
        recentTabsOrItem = onRecentTabsClick
        clearDataOrState = onClearDataClick
    }
}
