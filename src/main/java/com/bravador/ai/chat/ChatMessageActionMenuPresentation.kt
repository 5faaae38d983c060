/*
 * Bundles what a message's action menu needs: its target, anchor rectangle and point, text, edit
 * and selection flags, and optional attribution.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

data class ChatMessageActionMenuPresentation(
    val messageId: String,
    val target: ChatMessageActionTarget,
    val anchorBounds: Rect,
    val anchorPoint: Offset,
    val text: String,
    val canEdit: Boolean,
    val allowsTextSelection: Boolean,
    val modelAttributionText: String?,
)
