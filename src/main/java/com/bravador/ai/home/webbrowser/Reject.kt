package com.bravador.ai.home.webbrowser

/**
 * A handler that carries the code and the reason for the rejection.
 * Data class, so equality and hashing compare both code and reason.
 */
data class Reject(val code: String, val reason: String) : HomeWebBrowserActionHandler
