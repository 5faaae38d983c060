package com.bravador.ai

import android.app.DownloadManager
import android.content.Context
import android.webkit.WebView
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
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
class HomeWebBrowserDownloadActions(
    state: HomeWebBrowserPageMenuState,
    webViewCache: TabWebViewCache,
    val handler: ActionHandler,
    val settingsRepository: HomeWebBrowserSettingsStore,
    val context: Context,
    val scope: CoroutineScope,
    val onShowNotice: (String) -> Unit,
) {
    val browserState = state.browserState
    val pendingDownload = state.errorMessage
    val pendingDownloadId = state.selectedBookmark
    val removedDownloadIds = state.selectedItems

    val webViews = webViewCache.webViews
    val faviconUrls = webViewCache.faviconUrls


    /**
     * Both pending fields are cleared before the file is deleted. The record is removed from
     * browser state only when one with the same id is listed, so nothing is rewritten otherwise.
     */
    fun dismissPendingDownload() {
        val pendingDownload = pendingDownload.value ?: return
        this.pendingDownload.value = null
        pendingDownloadId.value = null
        HomeWebBrowserDownloads.deleteDownloadedFile(pendingDownload)
        val downloads = browserState.value.downloads
        if (downloads.any { it.id == pendingDownload.id }) {
            handler.updateBrowserState { state ->
                HomeWebBrowserUtils.removeDownload(state, pendingDownload.id)
            }
        }
    }

    /**
     * Both pending fields are cleared before any branch runs, so a second confirm returns at once.
     * Web data with no prepared download goes through the tab's WebView bridge. A prepared
     * download is retried in the scope. Anything else is handed to the system download manager.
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
                    confirmPendingDownloadRetry(download)
                }
                return
            }
            val enqueued = HomeWebBrowserDownloads.enqueueSystemDownload(context, download, false)
            if (enqueued != null) {
                addDownloadAndNotify(enqueued, "正在下载")
                handler.openBrowserSettings(AndroidBrowserSettingsPage.Downloads)
            } else {
                onShowNotice("下载失败，请重试")
            }
            return
        }
        // The bridge is looked up in faviconUrls under the same id as the WebView. The download is
        // refused if the tab is gone or has left the page that asked for it.
        val webView = webViews[webViewId] as? WebView
        val bridge = faviconUrls[webViewId] as? WebDownloadBridge
        if (webView == null || bridge == null || webView.getUrl() != download.sourcePageUrl) {
            onShowNotice("下载失败，请重试")
            return
        }
        // The record is added before the bridge starts, so the failure callback can find it by id.
        addDownloadAndNotify(
            HomeWebBrowserDownloads.createRecord(request = download),
            "正在下载"
        )
        handler.openBrowserSettings(AndroidBrowserSettingsPage.Downloads)
        bridge.startDownload(
            webView = webView,
            request = download,
            unsupported = { message ->
                onShowNotice(message)
            },
            failedFallback = ::markDownloadFailed,
            cancelled = {
                onShowNotice("下载失败，请重试")
            }
        )
    }

    /**
     * Ids in removedDownloadIds are ignored, so a download the user removed does not come back as
     * failed. A null id still shows the failure notice but changes no state.
     */
    fun markDownloadFailed(downloadId: String?) {
        if (downloadId in removedDownloadIds) {
            return
        }
        if (downloadId != null) {
            val settings = handler.currentBrowserState()
            val updated = settings.copy(
                downloads = HomeWebBrowserUtils.updateDownloadStatus(
                    downloads = settings.downloads,
                    downloadId = downloadId,
                    status = HomeWebBrowserDownloadStatus.Failed
                )
            )
            handler.pageMenuState.browserState.value = updated
            // The saved copy keeps the downloads and empties the other three lists.
            handler.settingsStore.save(updated.copy(emptyList(), emptyList(), updated.downloads, emptyList()))
        }
        onShowNotice("下载失败，请重试")
    }

    /**
     * Reading and reconciling both run on the IO dispatcher. State changes only when the
     * reconciled list differs from the one in memory.
     */
    suspend fun reconcileBrowserDownloads() {
        val storedDownloads = withContext(Dispatchers.IO) {
            loadStoredDownloads(context, settingsRepository)
        }
        val reconciledDownloads = withContext(Dispatchers.IO) {
            reconcileStoredDownloads(
                saved = storedDownloads,
                downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager,
                deleteDownloadedFile = HomeWebBrowserDownloads::deleteDownloadedFile
            )
        }
        if (reconciledDownloads != browserState.value.downloads) {
            handler.updateBrowserState { state ->
                val currentDownloads = downloadSetter(state, storedDownloads)
                downloadSetter(
                    currentDownloads,
                    mergeReconciledDownloads(storedDownloads, reconciledDownloads, currentDownloads.downloads.orEmpty())
                )
            }
        }
    }

    fun addDownloadAndNotify(download: HomeWebBrowserDownloadItem, message: String) {
        handler.updateBrowserState { state -> addDownloadIfNew(state, download) }
        onShowNotice(message)
    }

    /**
     * Unlike addDownloadAndNotify, this skips removed ids and shows no notice.
     */
    fun addDownloadIfNew(download: HomeWebBrowserDownloadItem) {
        if (download.id in removedDownloadIds) {
            return
        }
        handler.updateBrowserState { state -> addDownloadIfNew(state, download) }
    }
}
