/*
 * Display state for a widget's action row: title, publish and download flags, publishing progress,
 * status.
 */
package com.bravador.ai.chat

internal data class ChatShowWidgetActionPresentation(
    val title: String,
    val showsActions: Boolean,
    val canPublish: Boolean,
    val publishedUrl: String?,
    val canDownload: Boolean,
    val isPublishing: Boolean,
    val statusText: String?,
    val isError: Boolean,
)
