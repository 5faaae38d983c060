package com.bravador.ai.webview

/** IntentFallbackParser.parseUrl's answer for a URL on a scheme the WebView loads itself. */
object CoroutineSupport : WebViewMarker

/** IntentFallbackParser.parseUrl's answer for a blank URL, one without a scheme, or one that sanitizeUrl refuses. */
object NoWebViewMarker : WebViewMarker
