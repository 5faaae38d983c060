/*
 * Holds the published page URL and an optional artifact URL.
 */
package com.bravador.ai.chat.share

internal data class ChatHtmlPagePublishResult(
    val pageUrl: String,
    val artifactUrl: String?,
)
