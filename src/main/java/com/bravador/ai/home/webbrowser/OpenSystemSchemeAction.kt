/*
 * Action handler carrying a URL, printed as OpenSystemScheme(url=...).
 */
package com.bravador.ai.home.webbrowser

data class OpenSystemSchemeAction(
    val url: String
) : HomeWebBrowserActionHandler {
    override fun toString(): String = "OpenSystemScheme(url=$url)"
}
