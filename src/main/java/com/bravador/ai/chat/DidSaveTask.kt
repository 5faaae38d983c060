/*
 * Saves the viewer's artifact through saveArtifactToDevice with the application context and
 * returns its success flag.
 */
package com.bravador.ai.chat

import android.content.Context

internal class DidSaveTask(
    private val context: Context,
    private val viewerState: AndroidAgentArtifactViewerState
) {
    suspend fun run(): Boolean {
        val applicationContext = context.applicationContext
        return saveArtifactToDevice(applicationContext, viewerState)
    }
}
