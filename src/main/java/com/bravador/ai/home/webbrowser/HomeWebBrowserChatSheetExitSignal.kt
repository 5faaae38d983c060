/*
 * Holds a revision number and a reason text as one immutable value.
 */
package com.bravador.ai.home.webbrowser

internal data class HomeWebBrowserChatSheetExitSignal(
    val revision: Long,
    val reason: String,
)
