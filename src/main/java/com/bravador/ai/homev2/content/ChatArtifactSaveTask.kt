package com.bravador.ai.homev2.content

import android.content.Context
import com.bravador.ai.chat.AndroidAgentArtifactViewerState
import com.bravador.ai.chat.saveArtifactToDevice

internal class ChatArtifactSaveTask(
    private val context: Context,
    private val viewerState: AndroidAgentArtifactViewerState,
) {
    /**
     * Hands saveArtifactToDevice the application context rather than the one passed in.
     */
    suspend operator fun invoke(): Boolean = saveArtifactToDevice(context.applicationContext, viewerState)
}
