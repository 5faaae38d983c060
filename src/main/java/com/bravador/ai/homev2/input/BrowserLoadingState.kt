package com.bravador.ai.homev2.input

/** The loading of the home browser's selected tab ([tabId]), as the loading bar draws it. */
data class BrowserLoadingState(
    val tabId: String? = null,
    val isLoading: Boolean = false,
    val progress: Float = 0f,
    val failed: Boolean = false,
)
