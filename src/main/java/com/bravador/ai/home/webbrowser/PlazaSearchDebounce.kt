/*
 * Waits 350 ms after a search edit, then reloads the plaza list only if the trimmed keyword
 * differs from the one last loaded.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState

/** 规则广场：搜索防抖 */
internal suspend fun debouncePlazaSearch(
    query: MutableState<String?>,
    activeKeyword: MutableState<String?>,
    service: WebBrowserScriptApi,
    accessToken: String,
    loading: MutableState<Boolean>,
    scripts: MutableState<List<HomeWebBrowserPlazaScript>>,
    total: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    page: MutableState<Int>,
    errorMessage: MutableState<String?>
) {
    // delay is cancellable, so a coroutine cancelled during the wait never reaches the comparison
    // or the load.
    kotlinx.coroutines.delay(350)
    // Whitespace-only input becomes null, so "  " and an empty query both mean no keyword.
    val kw = query.value?.trim()?.takeIf { it.isNotEmpty() }
    if (kw != activeKeyword.value) {
        activeKeyword.value = kw
        loadPlazaScriptPage(service, accessToken, loading, query, scripts, total, hasMore, page, errorMessage, kw)
    }
}
