/*
 * Reconciles once, then keeps re-reading the saved download settings, waiting 750 ms and
 * reconciling again whenever some download is started or paused and has a numeric id. It returns
 * as soon as a snapshot holds no such download, and does nothing when hidden or when no ids are
 * tracked.
 */
package com.bravador.ai

import androidx.compose.runtime.State
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import kotlinx.coroutines.delay

internal suspend fun runDownloadReconcileLoop(
    visible: Boolean,
    trackedIds: List<Long>,
    store: HomeWebBrowserSettingsStore,
    latestReconcile: State<suspend () -> Unit>,
) {
    if (visible && trackedIds.isNotEmpty()) {
        latestReconcile.value()
        while (true) {
            val snap = store.loadSettings()
            // stop polling once no download is still running or paused
            var found = false
            for (item in snap.downloads) {
                if (item.status == HomeWebBrowserDownloadStatus.Started || item.status == HomeWebBrowserDownloadStatus.Paused) {
                    // Prefers the platform id and falls back to parsing the item's own id, so an
                    // item whose id is not numeric is left out of the check.
                    val did = item.platformDownloadId ?: item.id.toLongOrNull()
                    if (did != null) {
                        delay(750)
                        latestReconcile.value()
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                return
            }
        }
    }
}
