/*
 * When persisting is allowed, writes the bitmap as a JPEG named by the encoded tab id under the
 * store's snapshot directory; otherwise deletes that tab's stored snapshot.
 */
package com.bravador.ai

import android.graphics.Bitmap
import java.io.File

internal suspend fun persistSnapshot(
    mayPersist: Boolean,
    snapshotStore: HomeWebBrowserSnapshotStore,
    tabId: String,
    bitmap: Bitmap,
) {
    if (mayPersist) {
        // runCatching swallows any directory, file or compression failure, so a failed write is
        // silent.
        runCatching {
            snapshotStore.snapshotDir.mkdirs()
            File(
                snapshotStore.snapshotDir,
                HomeWebBrowserSnapshotStore.encodeTabId(tabId),
            ).outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 72, output)
            }
        }
    } else {
        snapshotStore.deleteSnapshot(tabId)
    }
}
