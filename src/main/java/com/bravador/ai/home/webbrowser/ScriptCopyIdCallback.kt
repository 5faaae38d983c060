/*
 * A callback that receives a copy id. It stores the id under scriptId in the shared map and in
 * copyIdState, notifies onCopied, then starts loadMoreMagicScripts on the given scope.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.launch

class ScriptCopyIdCallback(
    private val copyIdMap: SnapshotStateMap<String, String>,
    private val scriptId: String,
    private val onCopied: () -> Unit,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val copyIdState: MutableState<String?>,
    private val dataSource: WebBrowserStateMarker,
    private val scriptKey: String,
    private val pendingState: MutableState<Boolean>,
    private val listState: MutableState<Boolean>,
    private val refreshState: MutableState<Boolean>,
    private val selectionState: MutableState<Boolean>,
) : (String) -> Unit {
    /**
     * The map and state are written before the coroutine launches, so the reload already sees the
     * new id. invoke returns without waiting for the reload, and a repeated scriptId overwrites
     * its old entry.
     */
    override fun invoke(copyId: String) {
        copyIdMap[scriptId] = copyId
        copyIdState.value = copyId
        onCopied.invoke()
        coroutineScope.launch {
            loadMoreMagicScripts(dataSource, scriptKey, pendingState, listState, copyIdMap, refreshState, copyIdState, selectionState)
        }
    }
}
