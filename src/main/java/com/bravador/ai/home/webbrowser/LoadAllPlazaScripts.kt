package com.bravador.ai.home.webbrowser

/**
 * Always requests page 1 only. Later pages are never fetched here.
 */
internal suspend fun loadPlazaScripts(
    service: WebBrowserStateMarker,
    accessToken: String,
    keyword: String,
    sort: HomeWebBrowserMagicSort
) = service.fetchPlazaScripts(
    accessToken = accessToken,
    page = 1,
    keyword = keyword,
    sort = sort
)
