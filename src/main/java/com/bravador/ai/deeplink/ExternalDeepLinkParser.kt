/*
 * Decides which incoming VIEW intents carry external links and turns an accepted link into an
 * ExternalDeepLinkAction. parseIntent filters the intent and wraps its URL and a delivery id in an
 * envelope. parseAction then reparses that URL and maps either a widget link or the path plus its
 * decoded query parameters to an action kind and value. It also attaches an optional
 * return-to-source context. Both steps use parseUri, which yields null instead of throwing, so an
 * unusable link becomes null or ExternalDeepLinkRejected.
 */
package com.bravador.ai.deeplink

import android.content.Intent
import com.bravador.ai.homewidget.HomeWidgetDeepLink
import com.bravador.ai.homewidget.parseDeepLink
import java.net.URLDecoder
import java.net.URI
import java.util.UUID

internal object ExternalDeepLinkParser {
    /**
     * These are exact raw paths, compared case-sensitively, so a trailing slash or an extra
     * segment does not match.
     */
    private val allowedPaths = setOf(
        "/mobile/v1/home/chat/send",
        "/mobile/v1/home/web/open",
        "/mobile/v1/home/open",
    )

    fun parseIntent(intent: Intent?): ExternalDeepLinkEnvelope? {
        // A null intent or any action other than VIEW yields null.
        if (intent == null || intent.action != Intent.ACTION_VIEW) return null
        val data = intent.dataString
        // A link qualifies in one of three ways: the app scheme on the app host with any path,
        // http or https on the app host with an allowed path, or a link parseDeepLink recognizes.
        // Scheme and host compare case-sensitively, so an uppercase HTTPS link fails the second
        // test.
        val isExternalLink = isAppSchemeUri(data) || parseUri(data).let { parsed ->
            parsed != null &&
                parsed.scheme in setOf("http", "https") &&
                parsed.rawAuthority.equals("www.app-host.example", ignoreCase = false) &&
                parsed.rawPath in allowedPaths
        } || parseDeepLink(intent.dataString) != null
        if (!isExternalLink) return null
        // A sender-supplied delivery id is kept; otherwise a fresh random UUID is used, and
        // parseAction copies it into the action id.
        val deliveryId = intent.getStringExtra("com.bravador.ai.extra.EXTERNAL_DEEP_LINK_DELIVERY_ID")
            ?: UUID.randomUUID().toString()
        return intent.dataString?.let { ExternalDeepLinkEnvelope(url = it, deliveryId = deliveryId) }
    }

    /** True for a link this app takes from outside: an app-host link with an allowed path, or a widget link. */
    fun isSupportedDeepLink(value: String?): Boolean {
        val uri = parseUri(value) ?: return false
        val isAppHost = (uri.scheme == "bravador" || uri.scheme == "http" || uri.scheme == "https") &&
            uri.rawAuthority == "www.app-host.example"
        return (isAppHost && uri.rawPath in allowedPaths) || parseDeepLink(value) != null
    }

    /**
     * Turns a received link into the action home runs: chat/send?text= (ChatSend), web/open?url=
     * (WebOpen, http(s) only), open?mode=chat|web|savings|usage|image|upload_file|upload_image, or a
     * widget link. return_url/return_label/return_icon add the return-to-source button; an unusable
     * return URL drops the button with a warning. request_id is kept on the action.
     */
    fun parseAction(envelope: ExternalDeepLinkEnvelope): ExternalDeepLinkParseResult {
        // A malformed URL is rejected rather than thrown.
        val uri = parseUri(envelope.url) ?: return ExternalDeepLinkRejected
        val widgetLink = parseDeepLink(envelope.url)
        // Query values are already decoded here, so the checks below see plain text.
        val params = queryParameters(uri)
        // A widget link wins over the path, and getValue throws for a widget value missing from
        // widgetKinds. Only the path is checked, not the host. Examples: open with no mode becomes
        // OpenChatHome; mode=foo maps to nothing; text=%20%20 trims to empty. Each of these null
        // results ends in ExternalDeepLinkRejected.
        val parsed = if (widgetLink != null) {
            ParsedBusinessAction(widgetKinds.getValue(widgetLink), null)
        } else when (uri.rawPath) {
            "/mobile/v1/home/chat/send" -> params["text"]?.trim()?.takeIf { it.isNotEmpty() }
                ?.let { ParsedBusinessAction(ExternalDeepLinkActionKind.ChatSend, it) }
            "/mobile/v1/home/web/open" -> params["url"]?.trim()?.takeIf { isHttpUrl(it) }
                ?.let { ParsedBusinessAction(ExternalDeepLinkActionKind.WebOpen, it) }
            "/mobile/v1/home/open" -> openModes[params["mode"] ?: "chat"]?.let { ParsedBusinessAction(it, null) }
            else -> null
        } ?: return ExternalDeepLinkRejected
        // A blank return_url counts as absent, so it neither builds a button nor triggers the
        // warning.
        val returnUrl = params["return_url"]?.trim()?.takeIf { it.isNotEmpty() }
        // The label defaults to a fixed text and also serves as the accessibility label.
        // return_icon is passed on untrimmed and may be null.
        val returnContext = returnUrl?.takeIf { isReturnUrl(it) }?.let { url ->
            val label = params["return_label"]?.trim()?.takeIf { it.isNotEmpty() } ?: "返回来源应用"
            ExternalReturnContext(url = url, label = label, iconAssetName = params["return_icon"], accessibilityLabel = label)
        }
        // The warning appears only when a non-blank return_url fails isReturnUrl; the action
        // itself still succeeds.
        val warning = if (returnUrl != null && returnContext == null) "来源应用链接无效，已忽略返回按钮" else null
        // request_id is decoded but not trimmed, and is null when absent.
        return ExternalDeepLinkSuccess(
            ExternalDeepLinkAction(
                id = envelope.deliveryId,
                kind = parsed.kind,
                value = parsed.value,
                requestId = params["request_id"],
                returnContext = returnContext,
            ),
            warning,
        )
    }

    /**
     * Modes match exactly after decoding, so mode=Chat or an empty mode= finds nothing.
     */
    private val openModes = mapOf(
        "chat" to ExternalDeepLinkActionKind.OpenChatHome,
        "web" to ExternalDeepLinkActionKind.OpenWebHome,
        "savings" to ExternalDeepLinkActionKind.OpenSavings,
        "usage" to ExternalDeepLinkActionKind.OpenUsage,
        "image" to ExternalDeepLinkActionKind.OpenImageGeneration,
        "upload_file" to ExternalDeepLinkActionKind.OpenUploadFile,
        "upload_image" to ExternalDeepLinkActionKind.OpenUploadImage,
    )

    private val widgetKinds = mapOf(
        HomeWidgetDeepLink.Usage to ExternalDeepLinkActionKind.OpenUsage,
        HomeWidgetDeepLink.ImageGeneration to ExternalDeepLinkActionKind.OpenImageGeneration,
        HomeWidgetDeepLink.UploadFile to ExternalDeepLinkActionKind.OpenUploadFile,
        HomeWidgetDeepLink.UploadImage to ExternalDeepLinkActionKind.OpenUploadImage,
    )

    /**
     * Splits the raw query on '&' and decodes key and value separately, so an encoded %26 or %3D
     * stays inside its value. Example: text=hi+there&request_id=7&flag gives text to "hi there",
     * request_id to "7" and flag to "". A repeated key keeps its last value.
     */
    private fun queryParameters(uri: URI): Map<String, String> =
        uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore('=')
            val value = if ('=' in pair) pair.substringAfter('=') else ""
            decode(key) to decode(value)
        }

    /**
     * Form decoding turns '+' into a space. A malformed escape such as %zz makes URLDecoder throw,
     * and the raw text is kept.
     */
    private fun decode(value: String): String =
        runCatching { URLDecoder.decode(value, "UTF-8") }.getOrDefault(value)

    private fun isHttpUrl(value: String): Boolean {
        val uri = parseUri(value) ?: return false
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()
    }

    // A return link opens another app, so any scheme with something after it will do, except
    // script-like ones.
    private fun isReturnUrl(value: String): Boolean {
        val uri = parseUri(value) ?: return false
        // The scheme is lowercased so that JAVASCRIPT: is blocked like javascript:.
        val scheme = uri.scheme?.lowercase() ?: return false
        return scheme !in setOf("javascript", "data", "file", "content") && !uri.rawSchemeSpecificPart.isNullOrBlank()
    }

    /**
     * Checks only scheme and host; parseAction later rejects unknown paths.
     */
    fun isAppSchemeUri(value: String?): Boolean {
        val uri = parseUri(value) ?: return false
        return uri.scheme == "bravador" &&
            uri.rawAuthority == "www.app-host.example"
    }

    private fun parseUri(value: String?): URI? {
        if (value == null) return null
        // runCatching turns a URISyntaxException into null. The value is not trimmed, so a leading
        // space makes parsing fail.
        return runCatching { URI(value) }.getOrNull()
    }
}
