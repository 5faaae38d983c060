package com.bravador.ai.home.webbrowser

/**
 * A handler that carries only the reason for the rejection.
 */
internal data class Reject(val reason: String) : HomeWebBrowserActionHandler
