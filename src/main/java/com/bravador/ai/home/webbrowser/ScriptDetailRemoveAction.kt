/*
 * Removes the user's copy of a script. It calls onRemoved on success, or stores the service
 * message or a fallback error.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState

internal suspend fun removeScriptFromDetail(
    service: WebBrowserScriptApi,
    accessToken: String,
    userCopyId: String,
    onRemoved: () -> Unit,
    mutating: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    val result = service.removeScript(accessToken, userCopyId)
    // Cleared whatever the outcome, before onRemoved or the error is applied.
    mutating.value = false
    if (result.success) {
        onRemoved.invoke()
    } else {
        errorMessage.value = result.message ?: "妙招移除失败"
    }
}
