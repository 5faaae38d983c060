/*
 * Links a video search intent to a tab and a source host.
 */
package com.bravador.ai.chat

data class VideoSearchBrowserRoute(
    val id: String,
    val tabId: String,
    val sourceHostId: ChatHostId,
    val intent: VideoSearchIntent
)
