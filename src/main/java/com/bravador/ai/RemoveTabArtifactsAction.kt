/*
 * Removes the stored snapshot for one tab id from the shared snapshot store when invoked.
 */
package com.bravador.ai

import kotlinx.coroutines.CoroutineScope

private class RemoveTabArtifactsAction(
    private val webTabResources: WebTabResources,
    private val tabId: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        webTabResources.snapshotStore.remove(tabId)
    }
}
