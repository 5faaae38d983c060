/*
 * Starts the add-and-run flow for one plaza script inside its own coroutine scope and passes every
 * argument unchanged to addAndRunWorker. The scope lets the worker launch its parallel detail load
 * as a child.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.coroutineScope

/**
 * Because coroutineScope waits for all its children, this call returns only after the worker and
 * its async detail load have both finished, even when the worker returns early on a failure.
 */
internal suspend fun addAndRunLauncher(
    addedScriptIds: SnapshotStateMap<String, String>,
    plazaScript: HomeWebBrowserPlazaScript,
    service: WebBrowserScriptApi,
    accessToken: String,
    analyticsSource: String,
    analyticsFlowId: String,
    analyticsPageUrl: String,
    startedAt: Long,
    onAddSucceeded: () -> Unit,
    operationId: MutableState<String?>,
    errorMessage: MutableState<String?>,
    myScripts: MutableState<List<HomeWebBrowserScript>>,
    detailSourceId: MutableState<String?>,
    detailUserCopyId: MutableState<String?>,
    mineError: MutableState<String?>,
    currentRunRequested: State<(MagicRunSelection) -> Unit>
) = coroutineScope {
    addAndRunWorker(addedScriptIds, plazaScript, service, accessToken, analyticsSource, analyticsFlowId, analyticsPageUrl, startedAt, onAddSucceeded, operationId, errorMessage, myScripts, detailSourceId, detailUserCopyId, mineError, currentRunRequested)
}
