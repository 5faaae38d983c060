/*
 * Sends an enabled change for a script and replaces the shown detail with the returned data. It
 * then calls onAdded when a userCopyId was supplied; otherwise it sets an error.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState

internal suspend fun updateScriptFromDetail(
    service: WebBrowserScriptApi,
    accessToken: String,
    sourceId: String,
    enabled: Boolean?,
    userCopyId: String?,
    onAdded: (String) -> Unit,
    mutating: MutableState<Boolean>,
    detail: MutableState<WebBrowserScriptDetail?>,
    errorMessage: MutableState<String?>
) {
    mutating.value = true
    try {
        // Only enabled is sent; userCopyId is not passed to the service.
        val result = service.updateScript(accessToken, sourceId, enabled = enabled)
        if (result.success && result.data != null) {
            detail.value = result.data
            // Runs only after detail is replaced, and only when userCopyId is non-null.
            userCopyId?.let { onAdded.invoke(it) }
        } else {
            errorMessage.value = result.message ?: "操作失败，请稍后重试"
        }
    } finally {
        // finally clears mutating even if updateScript throws.
        mutating.value = false
    }
}
