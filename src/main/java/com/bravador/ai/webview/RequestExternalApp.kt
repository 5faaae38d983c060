/*
 * Result for a URL that should be handed to another app.
 */
package com.bravador.ai.webview

data class RequestExternalApp(val url: String) : WebViewMarker
