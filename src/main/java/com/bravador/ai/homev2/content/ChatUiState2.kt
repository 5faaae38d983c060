/*
 * Holds the mutable Compose state of the home chat content. Visibility and Mermaid permission both
 * start as the inverse of startHidden, and scrollIndex starts at zero.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

internal class ChatUiState2(startHidden: Boolean) {
    val chatVisible = mutableStateOf(!startHidden)
    val mermaidAllowed = mutableStateOf(!startHidden)
    val anchor = mutableStateOf<Any?>(null)
    val webPreview = mutableStateOf<WebPreviewState?>(null)
    val resizeAnchor = mutableStateOf<HomeV2ChatViewportSettledAnchor?>(null)
    val dialogShown = mutableStateOf(false)
    val scrollIndex = mutableIntStateOf(0)
}
