package com.bravador.ai

import android.content.Intent
import com.bravador.ai.analytics.ClientIdValidator
import com.bravador.ai.home.extractAttributionChannel
import com.bravador.ai.home.isHomeDeepLink
import java.net.URI

/**
 * A VIEW intent for a home deep link (bravador://home?lch=...) becomes a home deep-link request;
 * any other intent gives null.
 */
internal fun Intent.toDeepLinkIntentRequest(): DeepLinkIntentRequest? {
    if (action != Intent.ACTION_VIEW) return null
    val rawUrl = dataString ?: return null
    if (!isHomeDeepLink(rawUrl)) return null
    val hasLchParameter = runCatching { URI(rawUrl.trim()).rawQuery }.getOrNull()
        ?.split('&')
        ?.any { it.substringBefore('=') == "lch" } == true
    val hasValidLchAttribution = ClientIdValidator.sanitize(extractAttributionChannel(rawUrl)) != null
    return DeepLinkIntentRequest(hasLchParameter, hasValidLchAttribution, hasValidLchAttribution)
}

/**
 * An http(s) URL handed to the app, as a VIEW intent or as shared text, becomes a request to open it
 * in an in-app tab; any other intent gives null.
 */
internal fun Intent.toExternalWebIntentRequest(): ExternalWebIntentRequest? {
    val (rawUrl, source) = when (action) {
        Intent.ACTION_VIEW -> dataString to "external_view"
        Intent.ACTION_SEND -> getStringExtra(Intent.EXTRA_TEXT)
            ?.let { text -> Regex("https?://\\S+", RegexOption.IGNORE_CASE).find(text)?.value } to "external_share"
        else -> null to ""
    }
    val url = rawUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val scheme = runCatching { URI(url).scheme }.getOrNull()?.lowercase() ?: return null
    if (scheme != "http" && scheme != "https") return null
    return ExternalWebIntentRequest(url, source)
}
