/*
 * Brings stored download records in line with the system DownloadManager. It picks Started or
 * Paused records that carry a numeric id, queries the manager for all of them in one cursor pass,
 * and builds a per-id snapshot of status, byte counts, local URI and reason. Each stored record is
 * then rewritten from its snapshot or, when the manager returns no row for it, marked Interrupted
 * once old enough. A missing service or a thrown query error returns the input list unchanged.
 */
package com.bravador.ai

import android.app.DownloadManager
import android.content.Context
import com.bravador.ai.home.webbrowser.DownloadSnapshot
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus

internal fun HomeWebBrowserDownloadActions.reconciledDownloadsTask(storedDownloads: List<HomeWebBrowserDownloadItem>): List<HomeWebBrowserDownloadItem> {
    val now = System.currentTimeMillis()
    val activeItems = storedDownloads.filter {
        (it.status == HomeWebBrowserDownloadStatus.Started || it.status == HomeWebBrowserDownloadStatus.Paused) &&
            (it.platformDownloadId ?: it.id.toLongOrNull()) != null
    }
    // Nothing to check, so the manager is never queried.
    if (activeItems.isEmpty()) {
        return storedDownloads
    }
    val manager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        ?: return storedDownloads
    val snapshots = runCatching {
        // Ids are deduplicated; records sharing an id all read the same snapshot.
        val ids = activeItems.mapNotNull { it.platformDownloadId ?: it.id.toLongOrNull() }.distinct()
        if (ids.isEmpty()) return@runCatching emptyMap<Long, DownloadSnapshot>()
        val query = DownloadManager.Query().setFilterById(*ids.toLongArray())
        // A null cursor gives an empty map, not the unchanged list, so every active record is then
        // treated as unknown to the manager.
        manager.query(query)?.use { cursor ->
            fun idx(name: String) = cursor.getColumnIndex(name)
            val idIdx = idx(DownloadManager.COLUMN_ID)
            val statusIdx = idx(DownloadManager.COLUMN_STATUS)
            val bytesIdx = idx(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val totalIdx = idx(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val uriIdx = idx(DownloadManager.COLUMN_LOCAL_URI)
            val reasonIdx = idx(DownloadManager.COLUMN_REASON)
            // Without id or status columns no row can be mapped, with the same effect as an empty
            // result.
            if (idIdx < 0 || statusIdx < 0) return@use emptyMap<Long, DownloadSnapshot>()
            buildMap {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIdx)
                    val status = cursor.getInt(statusIdx)
                    // Missing byte columns default to 0 downloaded and -1 total, which the later
                    // total fallback treats as unknown.
                    val downloaded = if (bytesIdx >= 0) cursor.getLong(bytesIdx) else 0L
                    val sizeFromManager = if (totalIdx >= 0) cursor.getLong(totalIdx) else -1L
                    // Finished downloads prefer the manager's content URI for the file and fall
                    // back to the raw local URI column.
                    val uri = if (status != DownloadManager.STATUS_SUCCESSFUL) {
                        if (uriIdx >= 0) cursor.getString(uriIdx) else null
                    } else {
                        manager.getUriForDownloadedFile(id)?.toString() ?: if (uriIdx >= 0) cursor.getString(uriIdx) else null
                    }
                    // A reason is kept only for failed or paused rows; any other status yields
                    // null, which clears a previous failureReason when copied below.
                    val reason = if (reasonIdx >= 0 &&
                        (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED)
                    ) cursor.getInt(reasonIdx) else null
                    put(
                        id,
                        DownloadSnapshot(
                            platformDownloadId = id,
                            status = status,
                            bytesDownloaded = downloaded,
                            totalBytes = sizeFromManager,
                            localUri = uri,
                            reason = reason,
                        ),
                    )
                }
            }
        } ?: emptyMap()
    }.getOrDefault(null) ?: return storedDownloads

    return storedDownloads.map { item ->
        val downloadId = item.platformDownloadId ?: item.id.toLongOrNull() ?: return@map item
        val snapshot = snapshots[downloadId]
        // Only Started or Paused records can reach here with an id lookup missing; Completed or
        // Failed ones were never queried and stay as they are.
        if (snapshot == null) {
            // Active downloads unknown to the system are marked interrupted after a short grace period.
            val stale = item.status == HomeWebBrowserDownloadStatus.Started ||
                item.status == HomeWebBrowserDownloadStatus.Paused
            // Example: created at 1_000 ms, now 4_000 gives 3_000 and the record stays; at now
            // 7_000 the 6_000 gap marks it Interrupted.
            val madeStuckAfterReboot = stale && now - item.createdAtMillis >= 5_000L
            if (madeStuckAfterReboot) {
                return@map item.copy(
                    status = HomeWebBrowserDownloadStatus.Interrupted,
                    updatedAtMillis = now,
                )
            }
            return@map item
        }
        // Pending and running rows, and any other code, map to Started.
        val mappedStatus = when (snapshot.status) {
            DownloadManager.STATUS_PAUSED -> HomeWebBrowserDownloadStatus.Paused
            DownloadManager.STATUS_SUCCESSFUL -> HomeWebBrowserDownloadStatus.Completed
            DownloadManager.STATUS_FAILED -> HomeWebBrowserDownloadStatus.Failed
            else -> HomeWebBrowserDownloadStatus.Started
        }
        // Example: manager total -1, stored totalBytes 0, contentLength 2048 gives 2048; all three
        // non-positive gives -1.
        val totalBytes = when {
            snapshot.totalBytes > 0L -> snapshot.totalBytes
            item.totalBytes > 0L -> item.totalBytes
            item.contentLength > 0L -> item.contentLength
            else -> -1L
        }
        // A completed download with a known total reports full progress; otherwise the manager
        // count is used, clamped so negatives become 0.
        val downloaded = if (mappedStatus == HomeWebBrowserDownloadStatus.Completed && totalBytes > 0L) {
            totalBytes
        } else {
            snapshot.bytesDownloaded.coerceAtLeast(0L)
        }
        // A null snapshot URI keeps the stored one, and the snapshot id is written back so a
        // record found through its parsed id gains platformDownloadId.
        item.copy(
            localUri = snapshot.localUri ?: item.localUri,
            status = mappedStatus,
            platformDownloadId = snapshot.platformDownloadId,
            bytesDownloaded = downloaded,
            totalBytes = totalBytes,
            updatedAtMillis = now,
            failureReason = snapshot.reason,
        )
    }
}
