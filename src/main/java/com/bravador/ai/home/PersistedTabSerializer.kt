package com.bravador.ai.home

import kotlinx.serialization.Serializable

/**
 * openedAtMillis defaults to null, so stored tabs without it still decode.
 */
@Serializable
internal data class HomeWebBrowserPersistedTab(
    val id: String,
    val url: String,
    val title: String,
    val openedAtMillis: Long? = null
)
