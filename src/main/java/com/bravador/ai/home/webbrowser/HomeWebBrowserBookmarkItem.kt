package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

/**
 * A field with a default may be absent from serialized input and then takes its default.
 * Optional fields have defaults, so stored entries lacking them still decode.
 */
@Serializable
data class HomeWebBrowserBookmarkItem(
    val id: String,
    val url: String,
    val title: String,
    val createdAtMillis: Long,
    val parentId: String? = null,
    val isFolder: Boolean = false,
    val childCount: Int = 0,
    val rootKey: String? = null,
    val isPermanentFolder: Boolean = false,
)
