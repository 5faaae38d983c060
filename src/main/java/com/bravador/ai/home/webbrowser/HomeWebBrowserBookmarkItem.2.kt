package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

/**
 * Optional fields have defaults, so stored entries lacking them still decode.
 */
@Serializable
internal data class HomeWebBrowserBookmarkItem(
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
