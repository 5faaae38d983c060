/*
 * Prepares a local preview file for an artifact from its URL, key and file name, using the
 * application context, and returns the helper's result unchanged.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import com.bravador.ai.chat.prepareArtifactPreviewFile

private suspend fun previewAgentArtifactFile(
    context: Context,
    url: String,
    key: String,
    fileName: String,
): Any? {
    val appContext = context.applicationContext
    return prepareArtifactPreviewFile(
        appContext,
        url,
        key,
        fileName,
    )
}
