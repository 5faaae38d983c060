package com.bravador.ai.webview

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import app.constants.AppConstants

object IntentFallbackParser{
val KNOWN_SCHEMES = setOf(
    "about", "blob", "data", "file", "http", "https", "javascript"
)

fun getIntentFallbackUrl(url: String?): String?{
    // getScheme2 returns null for null or unparsable input, so it is called before the null check
    // without throwing.
    if (url.getScheme2() != "intent" || url == null) return null

    val marker = "S.browser_fallback_url="
    val start = url.indexOf(marker).takeIf { it >= 0 } ?: return null
    val encoded=url.substring(start + marker.length)
        .substringBefore(";")
        .takeIf {
            it.isNotBlank()
        } ?: return null

    val decoded = runCatching {
        URLDecoder.decode(encoded,StandardCharsets.UTF_8.name())
    }.getOrNull() ?: return null

    return runCatching {
        val uri=URI(decoded.trim())
        val scheme=uri.scheme?.lowercase(Locale.ROOT)
        val host=uri.host?.trim('.')?.takeIf {
            it.isNotBlank()&&!it.contains("@")
        }
        // Only http or https with a nonblank host free of '@' is returned, and anything else gives
        // null.
        uri.toString().takeIf{
            scheme=="http"||scheme=="https"
        }?.takeIf{ host!=null }
    }.getOrNull()
}

fun parseUrl(url:String?):WebViewMarker{
    val trimmedUrl=url?.trim()?.takeIf{ it.isNotEmpty() } ?: return NoWebViewMarker
    // A string without a scheme, such as a relative path, yields NoWebViewMarker.
    val scheme=trimmedUrl.getScheme2() ?: return NoWebViewMarker
    return when (scheme){
        in KNOWN_SCHEMES ->CoroutineSupport
        else->sanitizeUrl(trimmedUrl)?.let { RequestExternalApp(it) } ?: NoWebViewMarker
    }
}

/**
 * A URL that may be handed to another app, or null: not blank, at most 8192 characters, no control
 * characters, and a scheme the WebView does not load itself. An intent: URL must end with ";end" and
 * name a target scheme in its "#Intent;...;scheme=x;" part that is neither intent nor a local one
 * (http and https stay allowed there). Moved here from the shrinker-merged AppUtils; its callers
 * are this parser, WebViewDialogController and the chat web clients.
 */
@JvmStatic
fun sanitizeUrl(url: String?): String? {
    if (url == null) {
        return null
    }
    return runCatching {
    val trimmed = url.trim()
    if (trimmed.length !in 1..8192) {
        return null
    }
    for (ch in trimmed) {
        if (Character.isISOControl(ch)) {
            return null
        }
    }
    val scheme = (URI(trimmed).scheme ?: return null).lowercase(Locale.ROOT)
    val localSchemes = AppConstants.localSchemes
    if (scheme in localSchemes) {
        return null
    }
    if (scheme == "intent") {
        // The pattern was lost (an empty Regex has no group 1, so every intent: URL was refused).
        val match = Regex("#Intent;(?:[^;]*;)*?scheme=([^;]+);").find(trimmed) ?: return null
        val targetScheme = match.groupValues[1]
        val lowerTarget = targetScheme.lowercase(Locale.ROOT)
        if (lowerTarget == "intent") {
            return null
        }
        if (lowerTarget in localSchemes.filterNot { it == "http" || it == "https" } || !trimmed.endsWith(";end")) {
            return null
        }
    }
    trimmed
    }.getOrNull()
}

fun String?.getScheme2():String?=runCatching {

    URI(this)
        .scheme
        ?.lowercase(Locale.ROOT)
}.getOrNull()
}
