package com.bravador.ai.home.webbrowser

/**
 * Returns the service result unchanged, with no paging or filtering.
 */
internal suspend fun loadMineScripts(
    service: WebBrowserStateMarker,
    accessToken: String
): ScriptApiError = service.fetchScripts(accessToken)
