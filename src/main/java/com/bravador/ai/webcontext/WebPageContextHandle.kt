/*
 * State of one page view; capture requires a matching id, finished loading and an http currentUrl.
 */
package com.bravador.ai.webcontext

data class WebPageContextHandle(
    val id: String,
    val source: WebPageContextSource,
    val originalUrl: String,
    val currentUrl: String,
    val title: String?,
    val isLoading: Boolean,
    val canCapture: Boolean = true,
    val updatedAtMillis: Long
)
