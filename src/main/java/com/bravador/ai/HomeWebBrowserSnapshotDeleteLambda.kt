/*
 * Suspending helper that only passes the tab id to snapshotStore.deleteSnapshot.
 */
package com.bravador.ai

internal suspend fun deleteHomeWebBrowserSnapshot(
    snapshotStore: HomeWebBrowserSnapshotStore,
    tabId: String,
) {
    snapshotStore.deleteSnapshot(tabId)
}
