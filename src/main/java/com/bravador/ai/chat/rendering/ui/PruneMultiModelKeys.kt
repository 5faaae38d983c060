/*
 * Removes entries from both multi-model reveal maps whose message keys are no longer in the active
 * set.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal fun pruneMultiModelKeys(
    multiModelSequentialRevealActivated: SnapshotStateMap<String, Boolean>,
    activeMultiModelMessageKeys: LinkedHashSet<String>,
    multiModelRevealedModelKeys: SnapshotStateMap<String, Set<String>>,
) {
    // Keys are copied into a list before removal, so the map is not changed while its key set is
    // iterated. An empty active set clears both maps.
    val sequential_keys = multiModelSequentialRevealActivated.keys
        .filterNot { it in activeMultiModelMessageKeys }
    for (key in sequential_keys) {
        multiModelSequentialRevealActivated.remove(key)
    }
    val revealed_keys = multiModelRevealedModelKeys.keys
        .filterNot { it in activeMultiModelMessageKeys }
    for (key in revealed_keys) {
        multiModelRevealedModelKeys.remove(key)
    }
}
