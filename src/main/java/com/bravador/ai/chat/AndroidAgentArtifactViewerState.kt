/*
 * Holds what an artifact viewer needs: file, name, viewer kind, optional text and an access check.
 */
package com.bravador.ai.chat

import java.io.File

data class AndroidAgentArtifactViewerState(
    val file: File,
    val fileName: String,
    val viewerKind: ChatAgentArtifactViewerKind,
    val textContentOverride: String? = null,
    val validateAccess: ((File) -> Boolean)? = null,
)
