/*
 * Reconciles the in-memory snapshot, favicon and load-error maps with the current tabs, and prunes
 * the on-disk snapshot directory. Only tabs that are neither on the listed origin nor showing
 * local HTML may be restored from disk. Deletion and decoding run on the IO dispatcher. The maps
 * are updated afterwards, with stale keys removed before decoded images are added.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private suspend fun SyncHomeWebBrowserSnapshots(
    state: HomeWebBrowserState,
    webViewSnapshots: SnapshotStateMap<String, Bitmap>,
    webViewFavicons: SnapshotStateMap<String, Bitmap>,
    webViewLoadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    snapshotStore: HomeWebBrowserSnapshotStore,
) {
    val currentIds = state.tabs.map(HomeWebBrowserTab::id).toSet()
    // Tabs on this origin have their files deleted and their entries dropped from the snapshot
    // map.
    val sensitiveTabIds = state.tabs
        .filter { app.helpers.UrlOrigins.isOnOrigin(it.url, setOf("https://web.browser.example")) }
        .map(HomeWebBrowserTab::id)
        .toSet()
    // Tabs whose snapshots may be kept in memory
    val snapshotTabIds = currentIds - sensitiveTabIds
    val localTabIds = state.tabs
        .filter { it.localHtmlDocumentId != null || com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(it.url) }
        .map(HomeWebBrowserTab::id)
        .toSet()
    // Local HTML tabs may keep in-memory snapshots, but their files are deleted and never read
    // back.
    val restorableTabIds = snapshotTabIds - localTabIds
    val missingTabIds = restorableTabIds.filter { it !in webViewSnapshots }
    val loadedSnapshots = withContext(Dispatchers.IO) {
        (sensitiveTabIds + localTabIds).forEach(snapshotStore::deleteSnapshot)
        val validFileNames = restorableTabIds.map { HomeWebBrowserSnapshotStore.encodeTabId(it) }.toSet()
        // Deletes every .jpg file not named after a restorable id. A null listing skips this
        // sweep, and delete failures are ignored.
        snapshotStore.snapshotDir.listFiles()
            ?.filter { file ->
                file.name.substringAfterLast('.', "") == "jpg" && file.name !in validFileNames
            }
            ?.forEach { file -> runCatching(file::delete) }
        // A missing or undecodable file yields null, so that tab stays without a snapshot.
        missingTabIds.mapNotNull { tabId ->
            BitmapFactory.decodeFile(
                File(snapshotStore.snapshotDir, HomeWebBrowserSnapshotStore.encodeTabId(tabId)).path
            )?.let { image -> tabId to image }
        }
    }

    // Keys are copied to a list first so entries can be removed while iterating.
    webViewSnapshots.keys.toList().forEach { if (it !in snapshotTabIds) webViewSnapshots.remove(it) }
    webViewFavicons.keys.toList().forEach { if (it !in currentIds) webViewFavicons.remove(it) }
    webViewLoadErrors.keys.toList().forEach { if (it !in currentIds) webViewLoadErrors.remove(it) }
    loadedSnapshots.forEach { (tabId, image) -> webViewSnapshots[tabId] = image }
}
