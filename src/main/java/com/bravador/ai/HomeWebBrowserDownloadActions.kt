package com.bravador.ai

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles the download part of the browser page menu: confirming or dismissing the pending
 * download, marking failures, and reconciling saved records with the system DownloadManager.
 */
internal class HomeWebBrowserDownloadActions(
    private val state: HomeWebBrowserPageMenuState,
    /** The tabs' WebViews and their download bridges, both keyed by tab id. */
    val webViews: Map<String, WebView>,
    val webViewHandlers: Map<String, WebDownloadBridge>,
    val settingsRepository: HomeWebBrowserSettingsStore,
    val context: Context,
    val scope: CoroutineScope,
    val showNotice: (String) -> Unit,
) {
    val browserState = state.browserState
    /** The download waiting for the user's confirmation, and the id of the tab that asked for it. */
    val pendingDownload = mutableStateOf<AndroidHomeWebBrowserDownloadRequest?>(null)
    val pendingDownloadId = mutableStateOf<String?>(null)
    val dismissedIds = mutableSetOf<String>()

    /** The new state is published before it is saved; the saved copy leaves out the three lists. */
    fun updateBrowserState(action: (HomeWebBrowserSettingsState) -> HomeWebBrowserSettingsState) {
        val next = action(browserState.value)
        browserState.value = next
        settingsRepository.saveSettings(next.copy(bookmarks = emptyList(), history = emptyList(), recentTabSections = emptyList()))
    }

    fun openBrowserSettings(page: AndroidBrowserSettingsPage) {
        state.page.value = page
        state.settingsVisible.value = true
    }

    /** A record with the same id is replaced in place, a new one is appended (DownloadListUpdater). */
    fun updateBrowserDownload(item: HomeWebBrowserDownloadItem) = updateBrowserState(DownloadListUpdater(item, 0))


    /**
     * Both pending fields are cleared before the file is deleted. The record is removed from
     * browser state only when one with the same id is listed, so nothing is rewritten otherwise.
     */
    fun dismissPendingDownload() {
        val pendingDownload = pendingDownload.value ?: return
        this.pendingDownload.value = null
        pendingDownloadId.value = null
        pendingDownload.id?.let { dismissedIds.add(it) }
        HomeWebBrowserDownloads.deleteDownloadedFile(pendingDownload)
        val downloads = browserState.value.downloads
        if (downloads.any { it.id == pendingDownload.id }) {
            updateBrowserState { state ->
                state.copy(downloads = state.downloads.filterNot { it.id == pendingDownload.id })
            }
        }
    }

    /**
     * Both pending fields are cleared before any branch runs, so a second confirm returns at once.
     * Web data with no prepared download goes through the tab's WebView bridge. A prepared
     * download is saved from its copy in the scope. Anything else is handed to the system download manager.
     */
    fun confirmPendingBrowserDownload() {
        val download = pendingDownload.value ?: return
        val prepared = download.preparedDownload
        val webViewId = pendingDownloadId.value
        pendingDownload.value = null
        pendingDownloadId.value = null
        val useWebViewDownloadListener = download.source == AndroidHomeWebBrowserDownloadSource.WebData && prepared == null
        if (!useWebViewDownloadListener) {
            if (prepared != null) {
                scope.launch {
                    confirmPendingRequestTask(download)
                }
                return
            }
            val enqueued = HomeWebBrowserDownloads.enqueueSystemDownload(context, download, false)
            if (enqueued != null) {
                addDownloadAndNotify(enqueued, "正在下载")
                openBrowserSettings(AndroidBrowserSettingsPage.Downloads)
            } else {
                showNotice("下载失败，请重试")
            }
            return
        }
        // The bridge is looked up under the same tab id as the WebView. The download is
        // refused if the tab is gone or has left the page that asked for it.
        val webView = webViews[webViewId]
        val bridge = webViewHandlers[webViewId]
        if (webView == null || bridge == null || webView.getUrl() != download.sourcePageUrl) {
            showNotice("下载失败，请重试")
            return
        }
        // The record is added before the bridge starts, so the failure callback can find it by id.
        addDownloadAndNotify(
            HomeWebBrowserDownloads.createRecord(request = download),
            "正在下载"
        )
        openBrowserSettings(AndroidBrowserSettingsPage.Downloads)
        // Progress updates the record; the finished copy is saved in the scope; a failure marks it failed.
        bridge.startDownload(
            webView = webView,
            request = download,
            onProgress = ::updateBrowserDownload,
            onCompleted = { prepared -> scope.launch { confirmPendingPreparedTask(download, prepared) } },
            onFailed = { markDownloadFailed(download.id) }
        )
    }

    /**
     * Ids in removedDownloadIds are ignored, so a download the user removed does not come back as
     * failed. A null id still shows the failure notice but changes no state.
     */
    fun markDownloadFailed(downloadId: String?) {
        if (downloadId in dismissedIds) {
            return
        }
        if (downloadId != null) {
            // The saved copy keeps the downloads and empties the other three lists.
            updateBrowserState { settings ->
                settings.copy(
                    downloads = HomeWebBrowserUtils.updateDownloadStatus(
                        downloads = settings.downloads,
                        id = downloadId,
                        status = HomeWebBrowserDownloadStatus.Failed
                    )
                )
            }
        }
        showNotice("下载失败，请重试")
    }

    /**
     * Reading and reconciling both run on the IO dispatcher. State changes only when the
     * reconciled list differs from the one in memory. Records added or removed in memory while
     * the reconcile ran stay as they are; the others take their reconciled copy.
     */
    suspend fun reconcileBrowserDownloads() {
        val storedDownloads = withContext(Dispatchers.IO) {
            storedDownloadsTask()
        }
        val reconciledDownloads = withContext(Dispatchers.IO) {
            reconciledDownloadsTask(storedDownloads)
        }
        if (reconciledDownloads != browserState.value.downloads) {
            val reconciledById = reconciledDownloads.associateBy { it.id }
            updateBrowserState { state ->
                state.copy(downloads = state.downloads.map { reconciledById[it.id] ?: it })
            }
        }
    }

    fun addDownloadAndNotify(download: HomeWebBrowserDownloadItem, message: String) {
        updateBrowserState(DownloadListUpdater(download, 1))
        showNotice(message)
    }

    /**
     * Unlike addDownloadAndNotify, this skips removed ids and shows no notice.
     */
    fun addDownloadIfNew(download: HomeWebBrowserDownloadItem) {
        if (download.id in dismissedIds) {
            return
        }
        updateBrowserState(DownloadListUpdater(download, 1))
    }
}
