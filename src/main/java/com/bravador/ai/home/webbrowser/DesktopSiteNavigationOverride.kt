/*
 * Pairs a source host with whether it uses the desktop site.
 */
package com.bravador.ai.home.webbrowser

data class HomeWebBrowserDesktopSiteNavigationOverride(
    val sourceHost: String,
    val usesDesktopSite: Boolean
)
