/*
 * Fetches the current user's own scripts through the script API.
 */
package com.bravador.ai.home.webbrowser

internal suspend fun loadMineScripts(
    service: WebBrowserScriptApi,
    accessToken: String
) = service.fetchScripts(accessToken)
