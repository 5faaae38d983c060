/*
 * Refreshes the map of scripts the user already has, then loads plaza scripts for the current
 * keyword. The map changes only when the fetch succeeds, but the plaza load runs in either case.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** 规则广场：初始化（加载用户已有脚本后拉 plaza） */
internal suspend fun initPlazaScripts(
    service: WebBrowserScriptApi,
    accessToken: String,
    addedScriptIds: SnapshotStateMap<String, String>,
    query: MutableState<String?>,
    activeKeyword: MutableState<String?>,
    loading: MutableState<Boolean>,
    scripts: MutableState<List<HomeWebBrowserPlazaScript>>,
    total: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    page: MutableState<Int>,
    errorMessage: MutableState<String?>
) {
    val result = service.fetchScripts(accessToken)
    if (result.success) {
        // Clearing before putAll drops entries for scripts no longer returned. On failure the
        // previous map is kept unchanged.
        addedScriptIds.clear()
        // A null data list is indexed as an empty list, leaving the map empty.
        addedScriptIds.putAll(HomeWebBrowserScriptUrls.indexByBindUrl(result.data.orEmpty().map { it.toScript() }))
    }
    val kw = query.value?.trim()?.takeIf { it.isNotEmpty() }
    // This is set without comparing, unlike the debounce. A later debounced query with the same
    // keyword then skips reloading.
    activeKeyword.value = kw
    loadPlazaScriptPage(service, accessToken, loading, query, scripts, total, hasMore, page, errorMessage, activeKeyword.value)
}
