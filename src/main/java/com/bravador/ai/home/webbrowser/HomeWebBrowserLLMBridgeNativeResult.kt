package com.bravador.ai.home.webbrowser

/**
 * Carries a request id, a success flag and a payload held as a JSON string.
 */
data class HomeWebBrowserLLMBridgeNativeResult(
    val requestId: String,
    val isSuccess: Boolean,
    val payloadJson: String
)
