package com.bravador.ai.chat

/**
 * Every field is nullable, so readers must handle any combination being absent.
 */
internal data class ChatShowWidgetPayload(
    val title: String?,
    val widgetCode: String?,
    val htmlFileId: String?,
    val publishedUrl: String?,
)
