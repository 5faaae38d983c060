/*
 * Requests only the first page of plaza scripts for a search keyword and sort order.
 */
package com.bravador.ai.home.webbrowser

internal suspend fun loadPlazaScripts(
    service: WebBrowserScriptApi,
    accessToken: String,
    keyword: String,
    sort: HomeWebBrowserMagicSort
) = service.fetchPlazaScripts(
    ownerId = accessToken,
    page = 1,
    search = keyword,
    sort = sort
)
