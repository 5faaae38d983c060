/*
 * Display settings for a widget placeholder; the preview height defaults to 240.
 */
package com.bravador.ai.chat

internal data class ChatShowWidgetPlaceholderPresentation(
    val text: String,
    val showsProgress: Boolean,
    val previewHeight: Int = 240,
    val layout: ChatShowWidgetPlaceholderLayout,
)
