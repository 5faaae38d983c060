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

/** This payload completed from other: each field this one lacks is taken from other; null when both are null. */
internal fun ChatShowWidgetPayload?.mergeWidgetInfo(other: ChatShowWidgetPayload?): ChatShowWidgetPayload? = when {
    this == null -> other
    other == null -> this
    else -> ChatShowWidgetPayload(title ?: other.title, widgetCode ?: other.widgetCode, htmlFileId ?: other.htmlFileId, publishedUrl ?: other.publishedUrl)
}
