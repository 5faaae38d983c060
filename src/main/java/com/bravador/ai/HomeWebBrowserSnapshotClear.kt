/*
 * Deletes the tab's stored snapshot from the store, keyed by tab id.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserTab

internal fun captureSnapshot(
    snapshotStore: HomeWebBrowserSnapshotStore,
    tab: HomeWebBrowserTab,
) {
    snapshotStore.deleteSnapshot(tab.id)
}
