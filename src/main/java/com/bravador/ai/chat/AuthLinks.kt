/*
 * Extracts an authorization link from chat message text and keeps it only when it points at one of
 * the listed hosts. extractAuthUrl first parses the text as JSON and searches it with findAuthUrl,
 * then falls back to a markdown-link regex. Both paths check the candidate with normalizeAuthUrl.
 * extractTaskResult applies this to a task's sub-messages.
 */
package com.bravador.ai.chat

import app.constants.AppConstants
import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

object AuthLinks {
    /**
     * A host matches exactly or as a subdomain, so "a.market.example" passes but "xmarket.example"
     * does not.
     */
    val trustedHosts = setOf("market.example", "services.example", "reviews.example", "shortlink.example")
    /**
     * Matches a non-image markdown link whose text holds either keyword. Group 1 is the http(s)
     * URL, which ends at the first ')' or whitespace.
     */
    val authLinkPattern = Regex("(?<!!)\\[[^]]*(?:登录|授权)[^]]*]\\((https?://[^)\\s]+)\\)", RegexOption.IGNORE_CASE)

    // Only links to trusted hosts pass; plain http is upgraded for the short-link host alone.
    fun normalizeAuthUrl(url: String?): String? = runCatching {
        val uri = URI(url.orEmpty())
        val host = uri.host?.lowercase().orEmpty()
        // A missing host becomes empty and fails every match, and any user-info part is refused. A
        // malformed URI throws and ends as null.
        if (uri.userInfo != null || trustedHosts.none { host == it || host.endsWith(".$it") }) return@runCatching null
        if (uri.scheme == "https") return@runCatching url
        if (uri.scheme == "http" && host == "shortlink.example") return@runCatching "https://${url.orEmpty().removePrefix("http://")}"
        null
    }.getOrNull()

    /**
     * Searches depth-first and returns the first accepted URL. The root is depth 0, and anything
     * below 6 is skipped. A string holding JSON is reparsed one level deeper.
     */
    fun findAuthUrl(depth: Int, element: JsonElement): String? {
        if (depth > 6) return null
        when (element) {
            is JsonObject -> {
                val type = (element["type"] as? JsonPrimitive)?.contentOrNull
                val ok = (element["ok"] as? JsonPrimitive)?.booleanOrNull
                val state = (element["state"] as? JsonPrimitive)?.contentOrNull
                val url = (element["url"] as? JsonPrimitive)?.contentOrNull
                // If this object's url is rejected, the search still goes on into its children.
                if (state == "AUTH_REQUIRED" || (type == "auth_link" && ok == true)) {
                    normalizeAuthUrl(url)?.let { return it }
                }
                element.values.forEach { value ->
                    findAuthUrl(depth + 1, value)?.let { return it }
                }
            }

            is JsonArray -> element.forEach { value ->
                findAuthUrl(depth + 1, value)?.let { return it }
            }

            is JsonPrimitive -> if (element.isString) {
                val text = element.contentOrNull?.trim().orEmpty()
                if (text.startsWith('{') || text.startsWith('[')) {
                    runCatching { Json.parseToJsonElement(text) }.getOrNull()?.let { findAuthUrl(depth + 1, it) }?.let { return it }
                }
            }
        }
        return null
    }

    /**
     * Only the first regex match is tried. If its URL is rejected, later links are ignored.
     */
    fun extractAuthUrl(text: String): String? {
        val trimmed = text.trim().ifEmpty { return null }
        runCatching { Json.parseToJsonElement(trimmed) }.getOrNull()?.let { findAuthUrl(0, it) }?.let { return it }
        return authLinkPattern.find(trimmed)?.groupValues?.getOrNull(1)?.let(::normalizeAuthUrl)
    }

    /**
     * A null or blank model is never allowed.
     */
    fun isModelAllowed(model: String?, selected: String?): Boolean = model?.trim().orEmpty().let { trimmed ->
        trimmed.isNotEmpty() && (trimmed in AppConstants.assistantAppId || trimmed == selected?.trim())
    }

    /**
     * The lazy sequence stops at the first sub-message that yields a URL, and an empty list gives
     * null.
     */
    fun extractTaskResult(sessionId: String, taskId: String, subMessages: List<ChatMessage>): MeituanAuthPromptRequest? =
        subMessages.asSequence()
            .mapNotNull { message -> extractAuthUrl(message.content) }
            .firstOrNull()
            ?.let { url ->
                MeituanAuthPromptRequest(sessionId, taskId, url, false)
            }
}
