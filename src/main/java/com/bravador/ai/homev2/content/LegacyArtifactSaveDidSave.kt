/*
 * Writes a pending preview artifact to the target URI and returns whether the save succeeded.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.AndroidAgentArtifactViewerState
import com.bravador.ai.chat.savePreviewArtifactToUri

internal suspend fun legacyArtifactSaveDidSave(
    context: Context,
    pending: AndroidAgentArtifactViewerState,
    targetUri: Uri,
): Boolean {
    // Passes the application context to the save rather than the caller's context.
    val appContext = context.applicationContext
    return savePreviewArtifactToUri(appContext, pending, targetUri)
}
