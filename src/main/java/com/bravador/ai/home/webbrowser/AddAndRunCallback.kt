/*
 * Turns a chosen plaza script into one call to addAndRun. The call carries the analytics
 * identifiers, coroutine scope, service, access token and Compose state holders captured at
 * construction. The holders are passed as the same objects, so any writes made during addAndRun
 * land in state the creator already observes.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

private class AddAndRunCallback(
    private val analyticsSource: String,
    private val analyticsFlowId: String,
    private val analyticsPageUrl: String,
    private val scope: CoroutineScope,
    private val operationId: MutableState<String?>,
    private val addedScriptIds: SnapshotStateMap<String, String>,
    private val service: WebBrowserScriptApi,
    private val accessToken: String,
    private val onAddSucceeded: (() -> Unit)?,
    private val errorMessage: MutableState<String?>,
    private val myScripts: MutableState<List<HomeWebBrowserScript>>,
    private val detailSourceId: MutableState<String?>,
    private val detailUserCopyId: MutableState<String?>,
    private val mineError: MutableState<String?>,
    private val currentRunRequested: State<(MagicRunSelection) -> Unit>,
) : (HomeWebBrowserPlazaScript) -> Unit {
    /**
     * Each invocation passes every captured value through unchanged; only the script differs
     * between calls.
     */
    override fun invoke(script: HomeWebBrowserPlazaScript) {
        addAndRun(
            analyticsSource = analyticsSource,
            analyticsFlowId = analyticsFlowId,
            analyticsPageUrl = analyticsPageUrl,
            scope = scope,
            operationId = operationId,
            addedScriptIds = addedScriptIds,
            service = service,
            accessToken = accessToken,
            onAddSucceeded = onAddSucceeded,
            errorMessage = errorMessage,
            myScripts = myScripts,
            detailSourceId = detailSourceId,
            detailUserCopyId = detailUserCopyId,
            mineError = mineError,
            currentRunRequested = currentRunRequested,
            script = script,
        )
    }
}
