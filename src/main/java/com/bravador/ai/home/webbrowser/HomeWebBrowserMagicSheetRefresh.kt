/*
 * Normalizes a search query and sort choice into shared Compose state, then reloads the script
 * sheet through loadAll, handing it every loading, error, list, paging and detail holder so it can
 * update them.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun refreshMagicSheet(
    query: String?,
    activeKeyword: MutableState<String?>,
    selectedSort: HomeWebBrowserMagicSort,
    activeSort: MutableState<HomeWebBrowserMagicSort>,
    plazaLoading: MutableState<Boolean>,
    mineLoading: MutableState<Boolean>,
    plazaError: MutableState<String?>,
    mineError: MutableState<String?>,
    service: WebBrowserScriptApi,
    accessToken: String,
    plazaScripts: MutableState<List<HomeWebBrowserPlazaScript>>,
    plazaTotal: MutableState<Int>,
    plazaHasMore: MutableState<Boolean>,
    plazaPage: MutableState<Int>,
    addedScriptIds: SnapshotStateMap<String, String>,
    myScripts: MutableState<List<HomeWebBrowserScript>>,
    detailSourceId: MutableState<String?>,
    detailUserCopyId: MutableState<String?>
) {
    // A null, empty or whitespace-only query becomes null, clearing the keyword; otherwise
    // surrounding spaces are stripped, so " maps " becomes "maps".
    activeKeyword.value = query?.trim()?.takeIf { it.isNotEmpty() }
    activeSort.value = selectedSort
    // Both states are written before this call, so the keyword and sort arguments always equal
    // what activeKeyword and activeSort now hold.
    loadAll(
        keyword = activeKeyword.value,
        sort = activeSort.value,
        plazaLoading = plazaLoading,
        mineLoading = mineLoading,
        plazaError = plazaError,
        mineError = mineError,
        service = service,
        accessToken = accessToken,
        activeKeywordState = activeKeyword,
        activeSortState = activeSort,
        plazaScripts = plazaScripts,
        plazaTotal = plazaTotal,
        plazaHasMore = plazaHasMore,
        plazaPage = plazaPage,
        addedScriptIds = addedScriptIds,
        myScripts = myScripts,
        detailSourceId = detailSourceId,
        detailUserCopyId = detailUserCopyId
    )
}
