/*
 * Resolves a file's download URL through the API and passes it to onUrlResolved, or on failure
 * resets and shows a short toast; both outcomes are skipped if the file was deleted or selection
 * became active.
 */
package com.bravador.ai.tabbitspace

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun withDownloadUrl(
    api: BravadorSpaceApi,
    accessToken: String,
    file: BravadorSpaceFile,
    deletedIds: MutableState<Set<String>>,
    selection: MutableState<BravadorSpaceSelection>,
    onFailureReset: () -> Unit,
    context: Context,
    failureMessage: String,
    onUrlResolved: (String) -> Unit,
) {
    // getOrNull turns a failed lookup into null, which sends it to the reset-and-toast branch.
    val url = api.resolveDownloadUrl(accessToken, file.fileId).getOrNull()
    // Ignore the result if the file was deleted or selection mode started meanwhile
    if (file.fileId !in deletedIds.value && !selection.value.active) {
        if (url != null) {
            onUrlResolved(url)
        } else {
            onFailureReset()
            Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
