/*
 * Adds a plaza script by source id. On success it passes the returned string to onAdded and bumps
 * loadRevision; otherwise it sets an error message.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState

internal suspend fun addScriptFromDetail(
    service: WebBrowserScriptApi,
    accessToken: String,
    sourceId: String,
    onAdded: (String) -> Unit,
    mutating: MutableState<Boolean>,
    loadRevision: MutableState<Int>,
    errorMessage: MutableState<String?>
) {
    val result = service.addPlazaScript(accessToken, sourceId)
    // mutating is only cleared here, never set. It is cleared before the result is checked, so it
    // clears on success and on failure.
    mutating.value = false
    if (result.success && result.data != null) {
        onAdded.invoke(result.data)
        loadRevision.value = loadRevision.value + 1
    } else {
        // The fallback message is used when the service gives none.
        errorMessage.value = result.message ?: "脚本添加失败"
    }
}
