package com.bravador.ai.deeplink

import android.content.Intent
import com.bravador.ai.homewidget.HomeWidgetDeepLink
import java.net.URI
import java.util.UUID

internal object ExternalDeepLinkParser {
    private val allowedPaths = setOf(
        "/mobile/v1/home/chat/send",
        "/mobile/v1/home/web/open",
        "/mobile/v1/home/open",
    )

    /**
     * Returns null for any action other than ACTION_VIEW, a null dataString, or an unrecognized
     * link.
     */
    fun parseIntent(intent: Intent?): ExternalDeepLinkEnvelope? {
        if (intent == null || intent.action != Intent.ACTION_VIEW) return null
        val data = intent.dataString
        // The host match is case-sensitive and the path must equal an allowed one exactly; the
        // query is not checked.
        val isExternalLink = isAppSchemeUri(data) || parseUri(data).let { parsed ->
            parsed != null &&
                parsed.scheme in setOf("http", "https") &&
                parsed.rawAuthority.equals("www.app-host.example", ignoreCase = false) &&
                parsed.rawPath in allowedPaths
        } || HomeWidgetDeepLink.parseDeepLink(intent.dataString) != null
        if (!isExternalLink) return null
        val deliveryId = intent.getStringExtra("com.bravador.ai.extra.EXTERNAL_DEEP_LINK_DELIVERY_ID")
            ?: UUID.randomUUID().toString()
        return intent.dataString?.let { ExternalDeepLinkEnvelope(url = it, deliveryId = deliveryId) }
    }

    fun isAppSchemeUri(value: String?): Boolean {
        val uri = parseUri(value) ?: return false
        return uri.scheme == "bravador" &&
            uri.rawAuthority == "www.app-host.example"
    }

    private fun parseUri(value: String?): URI? {
        if (value == null) return null
        // A malformed URI counts as no link instead of throwing.
        return runCatching { URI(value) }.getOrNull()
    }
}
