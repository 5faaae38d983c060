/*
 * Browser action that carries the URL for the current native tab.
 */
package com.bravador.ai.home.webbrowser

data class OpenCurrentNativeTab(
    val url: String,
) : HomeWebBrowserAction
