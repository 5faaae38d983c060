package com.bravador.ai.home.webbrowser

/**
 * preferredPageInput may be null. analyticsAction goes with the chosen script.
 */
data class HomeWebBrowserMagicRunSelection(
    val script: HomeWebBrowserScript,
    val preferredPageInput: String?,
    val analyticsAction: String
)

/** Every caller names the selection MagicRunSelection. */
typealias MagicRunSelection = HomeWebBrowserMagicRunSelection
