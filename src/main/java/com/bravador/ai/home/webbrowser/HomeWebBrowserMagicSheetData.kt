package com.bravador.ai.home.webbrowser

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The magic sheet's data functions (the plaza and "mine" lists, a plaza script's detail, add and run), written from
 * their callers in the sheet's workers. The service is the browser's [WebBrowserScriptApi]; a user's copy of a plaza
 * script keeps the plaza script's key, so its parent (what [HomeWebBrowserScriptUrls.indexByBindUrl] keys on) is it.
 */
internal fun WebBrowserScriptDetail.toPlazaScript() = HomeWebBrowserPlazaScript(id, title, summary, forkCount)

internal fun WebBrowserScriptDetail.toScript() = HomeWebBrowserScript(id, title, summary, "", id, bindUrl, null, null)

/** The first plaza page for [keyword]; a reply the user no longer waits for ([stillWanted] false) is dropped. */
private suspend fun loadFirstPlazaPage(
    service: WebBrowserScriptApi, accessToken: String, keyword: String?, sort: HomeWebBrowserMagicSort,
    loading: MutableState<Boolean>, error: MutableState<String?>, scripts: MutableState<List<HomeWebBrowserPlazaScript>>,
    total: MutableState<Int>, hasMore: MutableState<Boolean>, page: MutableState<Int>, stillWanted: () -> Boolean,
) {
    loading.value = true
    error.value = null
    val result = service.fetchPlazaScripts(accessToken, 1, keyword, sort)
    loading.value = false
    if (!stillWanted()) return
    val data = result.data
    if (!result.success || data == null) {
        error.value = result.message ?: "脚本加载失败，请重试"
        return
    }
    scripts.value = data.scripts.map { it.toPlazaScript() }
    total.value = scripts.value.size
    hasMore.value = data.hasMore
    page.value = 1
}

internal suspend fun loadPlazaScriptPage(
    service: WebBrowserScriptApi, accessToken: String, loading: MutableState<Boolean>, query: MutableState<String?>,
    scripts: MutableState<List<HomeWebBrowserPlazaScript>>, total: MutableState<Int>, hasMore: MutableState<Boolean>,
    page: MutableState<Int>, errorMessage: MutableState<String?>, keyword: String?,
) = loadFirstPlazaPage(service, accessToken, keyword, HomeWebBrowserMagicSort.Latest, loading, errorMessage, scripts, total, hasMore, page) {
    query.value?.trim()?.ifEmpty { null } == keyword
}

internal suspend fun refreshPlazaScripts(
    service: WebBrowserScriptApi, accessToken: String, plazaLoading: MutableState<Boolean>, plazaError: MutableState<String?>,
    activeKeyword: MutableState<String?>, activeSort: MutableState<HomeWebBrowserMagicSort>,
    plazaScripts: MutableState<List<HomeWebBrowserPlazaScript>>, plazaTotal: MutableState<Int>, plazaHasMore: MutableState<Boolean>,
    plazaPage: MutableState<Int>, nextKeyword: String?, nextSort: HomeWebBrowserMagicSort,
) = loadFirstPlazaPage(service, accessToken, nextKeyword, nextSort, plazaLoading, plazaError, plazaScripts, plazaTotal, plazaHasMore, plazaPage) {
    activeKeyword.value == nextKeyword && activeSort.value == nextSort
}

/** Applies the user's script list: "mine", the plaza ids already added, and the open detail's copy. */
internal fun handleMagicResult(
    addedScriptIds: SnapshotStateMap<String, String>, myScripts: MutableState<List<HomeWebBrowserScript>>,
    detailSourceId: MutableState<String?>, detailUserCopyId: MutableState<String?>, mineError: MutableState<String?>,
    mineResult: ScriptApiResult<List<WebBrowserScriptDetail>>,
) {
    val list = mineResult.data
    if (!mineResult.success || list == null) {
        mineError.value = mineResult.message ?: "脚本加载失败，请重试"
        return
    }
    mineError.value = null
    myScripts.value = list.map { it.toScript() }
    addedScriptIds.clear()
    addedScriptIds.putAll(HomeWebBrowserScriptUrls.indexByBindUrl(myScripts.value))
    detailSourceId.value?.let { detailUserCopyId.value = addedScriptIds[it] }
}

internal suspend fun refreshMineMagicScripts(
    service: WebBrowserScriptApi, accessToken: String, myScripts: MutableState<List<HomeWebBrowserScript>>,
    mineLoading: MutableState<Boolean>, addedScriptIds: SnapshotStateMap<String, String>,
    detailSourceId: MutableState<String?>, detailUserCopyId: MutableState<String?>, mineError: MutableState<String?>,
) {
    mineLoading.value = true
    val result = service.fetchScripts(accessToken)
    mineLoading.value = false
    handleMagicResult(addedScriptIds, myScripts, detailSourceId, detailUserCopyId, mineError, result)
}

/** Reloads the plaza (for the active keyword and sort) and "mine" side by side. */
internal suspend fun loadAll(
    keyword: String?, sort: HomeWebBrowserMagicSort, plazaLoading: MutableState<Boolean>, mineLoading: MutableState<Boolean>,
    plazaError: MutableState<String?>, mineError: MutableState<String?>, service: WebBrowserScriptApi, accessToken: String,
    activeKeywordState: MutableState<String?>, activeSortState: MutableState<HomeWebBrowserMagicSort>,
    plazaScripts: MutableState<List<HomeWebBrowserPlazaScript>>, plazaTotal: MutableState<Int>, plazaHasMore: MutableState<Boolean>,
    plazaPage: MutableState<Int>, addedScriptIds: SnapshotStateMap<String, String>, myScripts: MutableState<List<HomeWebBrowserScript>>,
    detailSourceId: MutableState<String?>, detailUserCopyId: MutableState<String?>,
) = coroutineScope {
    launch {
        refreshPlazaScripts(service, accessToken, plazaLoading, plazaError, activeKeywordState, activeSortState, plazaScripts, plazaTotal, plazaHasMore, plazaPage, keyword, sort)
    }
    launch { refreshMineMagicScripts(service, accessToken, myScripts, mineLoading, addedScriptIds, detailSourceId, detailUserCopyId, mineError) }
}

internal suspend fun loadDetail(service: WebBrowserScriptApi, accessToken: String, plazaScript: HomeWebBrowserPlazaScript) =
    service.fetchPlazaScriptDetail(accessToken, plazaScript.id)

/** A plaza card's "add and run": one at a time ([operationId] marks the one under way), run by the sheet's scope. */
internal fun addAndRun(
    analyticsSource: String, analyticsFlowId: String, analyticsPageUrl: String, scope: CoroutineScope,
    operationId: MutableState<String?>, addedScriptIds: SnapshotStateMap<String, String>, service: WebBrowserScriptApi,
    accessToken: String, onAddSucceeded: (() -> Unit)?, errorMessage: MutableState<String?>,
    myScripts: MutableState<List<HomeWebBrowserScript>>, detailSourceId: MutableState<String?>,
    detailUserCopyId: MutableState<String?>, mineError: MutableState<String?>,
    currentRunRequested: State<(MagicRunSelection) -> Unit>, script: HomeWebBrowserPlazaScript,
) {
    if (operationId.value != null) return
    operationId.value = script.id
    errorMessage.value = null
    val startedAt = SystemClock.elapsedRealtime()
    AnalyzeTracker.trackWebScriptFlow("prepare", "add_and_run", analyticsSource, "started", null, script.id, analyticsFlowId, analyticsPageUrl)
    scope.launch {
        addAndRunLauncher(addedScriptIds, script, service, accessToken, analyticsSource, analyticsFlowId, analyticsPageUrl, startedAt, onAddSucceeded ?: {}, operationId, errorMessage, myScripts, detailSourceId, detailUserCopyId, mineError, currentRunRequested)
    }
}
