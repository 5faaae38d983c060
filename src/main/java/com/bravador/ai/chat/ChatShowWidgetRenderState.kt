/*
 * Immutable snapshot of a widget's title, code, documents, streaming flag and rendering flags.
 */
package com.bravador.ai.chat

internal data class ChatShowWidgetRenderState(
    val title: String,
    val widgetCode: String?,
    val document: String?,
    val fullPreviewDocument: String?,
    val isStreaming: Boolean,
    val hasDocument: Boolean,
    val shouldRenderWebView: Boolean,
)
