package com.bravador.ai.webview

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import app.helpers.AppUtils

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
        else->AppUtils.sanitizeUrl(trimmedUrl)?.let { RequestExternalApp(it) } ?: NoWebViewMarker
    }
}

fun String?.getScheme2():String?=runCatching {

    URI(this)
        .scheme
        ?.lowercase(Locale.ROOT)
}.getOrNull()
}
