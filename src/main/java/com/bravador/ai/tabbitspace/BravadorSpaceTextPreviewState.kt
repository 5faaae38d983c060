/*
 * Pairs a space file with the viewer state used to preview it as text.
 */
package com.bravador.ai.tabbitspace

import com.bravador.ai.chat.AndroidAgentArtifactViewerState

data class BravadorSpaceTextPreviewState(
    val source: BravadorSpaceFile,
    val viewer: AndroidAgentArtifactViewerState,
)
