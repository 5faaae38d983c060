/*
 * Asks the snapshot store to delete the snapshot kept for one tab.
 */
package com.bravador.ai

private fun clearSnapshot(
    snapshotStore: HomeWebBrowserSnapshotStore,
    tabId: String,
) {
    snapshotStore.deleteSnapshot(tabId)
}
