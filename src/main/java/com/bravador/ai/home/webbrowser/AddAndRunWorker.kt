/*
 * Makes sure the user has their own copy of a plaza script, reloads their script list, and then
 * asks for that copy to be run. The plaza detail load runs alongside the add and list calls and is
 * awaited only after the list arrives. addedScriptIds maps plaza ids to user copy ids, so a known
 * copy skips the add step. Each failure clears operationId, sets errorMessage and logs a failed
 * flow with a reason code.
 */
package com.bravador.ai.home.webbrowser

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.addAndRunWorker(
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
) {
    // Started first so the detail request overlaps the add and list network calls.
    val detailDeferred = async { loadDetail(service, accessToken, plazaScript) }
    // Only add the plaza script when no user copy of it is known yet
    var addedId = addedScriptIds[plazaScript.id]
    if (addedId == null) {
        val addResult = service.addPlazaScript(accessToken, plazaScript.id)
        val scriptId = addResult.data
        // Both checks must pass: a reply with success true but null data still counts as
        // add_failed.
        if (!addResult.success || scriptId == null) {
            // startedAt must come from the same elapsedRealtime clock, or this duration is
            // meaningless.
            val duration = SystemClock.elapsedRealtime() - startedAt
            AnalyzeTracker.trackWebScriptFlow("prepare", "add_and_run", analyticsSource, "failed", "add_failed", plazaScript.id, analyticsFlowId, analyticsPageUrl, duration)
            operationId.value = null
            errorMessage.value = addResult.message ?: "脚本添加失败"
            return
        }
        addedId = scriptId
        addedScriptIds[plazaScript.id] = scriptId
        AnalyzeTracker.trackWebScriptTimeout("add", "add_and_run", analyticsSource, "success", plazaScript.id, analyticsFlowId, analyticsPageUrl)
        // Called only when a fresh add succeeds, not when a cached copy id is reused.
        onAddSucceeded()
    }
    val mineResult = service.fetchScripts(accessToken)
    val detailResult = detailDeferred.await()
    // The list result goes here before its success is checked, so failed loads reach it too.
    handleMagicResult(addedScriptIds, myScripts, detailSourceId, detailUserCopyId, mineError, mineResult)
    // With orEmpty, a failed load or null data gives no match instead of throwing.
    val matchedScript = mineResult.data.orEmpty().firstOrNull { it.id == addedId }
    operationId.value = null
    if (!mineResult.success || matchedScript == null) {
        // A failed list load takes precedence; a successful list without the added id reports
        // script_missing.
        val reason = if (!mineResult.success) "script_list_failed" else "script_missing"
        val duration = SystemClock.elapsedRealtime() - startedAt
        AnalyzeTracker.trackWebScriptFlow("prepare", "add_and_run", analyticsSource, "failed", reason, plazaScript.id, analyticsFlowId, analyticsPageUrl, duration)
        errorMessage.value = mineResult.message ?: "脚本加载失败，请重试"
        return
    }
    val detail = detailResult.data
    // Prefer the URL from the plaza detail, fall back to the user copy's URL
    currentRunRequested.value(MagicRunSelection(matchedScript.toScript(), UrlParser.firstValidUrl(detail?.bindUrl) ?: UrlParser.firstValidUrl(matchedScript.bindUrl), "add_and_run"))
    val duration = SystemClock.elapsedRealtime() - startedAt
    // The success event logs the user copy id, while failure events log the plaza id.
    AnalyzeTracker.trackWebScriptTimeout("prepare", "add_and_run", analyticsSource, "success", matchedScript.id, analyticsFlowId, analyticsPageUrl, duration)
}
