/*
 * Pulls the title, widget code, HTML file id and published URL out of tool output, and wraps
 * inline widget HTML in a page that carries a Content-Security-Policy. parseWidgetInfo first tries
 * a lenient JSON parse and walks objects, arrays, "results" and argument strings recursively,
 * merging payloads so that earlier non-blank fields win. If that yields nothing, it scans the raw
 * text for quoted key values, which also works on truncated JSON. wrapWidgetHtml strips
 * document-level tags, inline event handlers and javascript: URLs with regexes before embedding
 * the rest.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal object WidgetHtmlExtractor {
    /**
     * Lenient parsing accepts unquoted keys and string values, so loosely formed output can still
     * be read as JSON.
     */
    private val json = Json { isLenient = true }
    /**
     * Removes only the tags of these elements and keeps their inner content: `<form
     * a=1><b>x</b></form>` becomes `<b>x</b>`.
     */
    private val htmlTagPattern =
        Regex(
            "</?(?:html|head|body|iframe|object|embed|form|meta|link|base)[^>]*>",
            RegexOption.IGNORE_CASE,
        )
    private val doctypePattern = Regex("<!doctype[^>]*>", RegexOption.IGNORE_CASE)
    /**
     * Drops an on-prefixed attribute with its quoted or bare value, so `<img src=a onerror="f()">`
     * becomes `<img src=a>`.
     */
    private val eventHandlerPattern =
        Regex("\\s+on[a-z]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'|[^\\s>]+)", RegexOption.IGNORE_CASE)
    /**
     * Drops src or href attributes whose value starts with javascript:, together with the single
     * whitespace character before them.
     */
    private val scriptUrlPattern =
        Regex("\\s(?:src|href)\\s*=\\s*(?:\"javascript:[^\"]*\"|'javascript:[^']*'|javascript:[^\\s>]+)", RegexOption.IGNORE_CASE)
    /**
     * Each list is tried in order, and the first key present with a non-null value supplies the
     * field; titleKeys feeds the widget code, not the title.
     */
    private val titleKeys = listOf("widget_code", "updated_widget_code", "widget_html", "updated_widget_html", "html", "html_content", "widgetCode")
    private val htmlFileKeys = listOf("html_file_id", "updated_html_file_id", "file_id", "htmlFileId")
    private val urlKeys = listOf("page_url", "published_url", "public_url", "artifact_url", "pageUrl", "publishedUrl", "publicUrl", "artifactUrl")

    fun parseWidgetInfo(raw: String?): ChatShowWidgetPayload? {
        val input = raw?.takeIf(String::isNotBlank) ?: return null
        val parsed = runCatching { json.parseToJsonElement(input) }.getOrNull()
        // A JSON result is used only if it produced a payload; otherwise, including on parse
        // failure, the raw text is scanned for the same keys.
        parsed?.let(::extractWidgetFromJson)?.let { return it }
        return input.extractWidgetInfo()
    }

    fun normalizeHttpUrl(raw: String?): String? {
        val url = raw?.trim()?.takeIf(String::isNotEmpty) ?: return null
        val uri = runCatching { java.net.URI(url) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase()
        if (scheme != "http" && scheme != "https") return null
        if (uri.host.isNullOrBlank()) return null
        return url
    }

    fun wrapWidgetHtml(
        htmlContent: String,
        isScrollable: Boolean,
    ): String {
        val safeContent = htmlContent.sanitizeInlineWidgetHtml()
        // Scrollable widgets get overflow auto and a full-height body; other widgets hide overflow
        // and use min-height 0.
        val overflow = if (isScrollable) "auto" else "hidden"
        // The policy sets connect-src to none and limits scripts, styles and fonts to inline code
        // plus the listed CDN hosts.
        return """
            <!doctype html>
            <html>
            <head>
              <meta charset="utf-8" />
              <meta http-equiv="Content-Security-Policy" content="default-src 'none'; img-src data: https:; style-src 'unsafe-inline' https://cdn.jsdelivr.net https://unpkg.com; script-src 'unsafe-inline' https://cdn.jsdelivr.net https://unpkg.com https://cdnjs.cloudflare.com https://esm.sh; font-src data: https://cdn.jsdelivr.net https://unpkg.com; connect-src 'none';" />
              <style>
                :root { color-scheme: light dark; }
                * { box-sizing: border-box; }
                html, body { margin: 0; min-height: ${if (isScrollable) "100%" else "0"}; background: transparent; overflow: $overflow; }
                body { width: 100%; padding: 12px; overflow: $overflow; font-family: system-ui, -apple-system, BlinkMacSystemFont, "Segoe UI", sans-serif; color: #171717; }
                svg, canvas, img, video { max-width: 100%; }
                head, style, script, template { display: none !important; }
                @media (prefers-color-scheme: dark) { body { color: #f2f2f2; } }
              </style>
            </head>
            <body>$safeContent</body>
            </html>
        """.trimIndent()
    }

    private fun extractWidgetFromJson(element: JsonElement): ChatShowWidgetPayload? =
        when (element) {
            is JsonArray -> element.mapNotNull(::extractWidgetFromJson).reduceOrNull(::mergeWidgetInfo)

            is kotlinx.serialization.json.JsonObject -> {
                // Only primitive values are read; nested objects and arrays are ignored.
                fun value(vararg names: String): String? = names.firstNotNullOfOrNull { key -> (element[key] as? JsonPrimitive)?.contentOrNull }
                // JSON null has null content, so a key set to null falls through to the next name;
                // numbers and booleans are taken as their text.
                val direct =
                    createWidgetInfo(
                        value("title"),
                        value(*titleKeys.toTypedArray()),
                        value(*htmlFileKeys.toTypedArray()),
                        value(*urlKeys.toTypedArray()),
                    )
                // "results" may be an object or an array and is searched recursively.
                val nestedResults = element["results"]?.let(::extractWidgetFromJson)
                // An "arguments" string goes back through parseWidgetInfo, so it may hold JSON
                // text or a fragment that gets scanned as text.
                val arguments = value("arguments")?.let(::parseWidgetInfo)
                // tool_call.function.arguments is handled the same way, provided each level is an
                // object and the last value is a primitive.
                val nested =
                    element["tool_call"]
                        ?.let { it as? kotlinx.serialization.json.JsonObject }
                        ?.get("function")
                        ?.let { it as? kotlinx.serialization.json.JsonObject }
                        ?.get("arguments")
                        ?.let { (it as? JsonPrimitive)?.contentOrNull }
                        ?.let(::parseWidgetInfo)
                // Folding from null with mergeWidgetInfo gives precedence, field by field, to the
                // direct keys, then results, then arguments, then tool_call.
                listOf(direct, nestedResults, arguments, nested).fold<ChatShowWidgetPayload?, ChatShowWidgetPayload?>(null, ::mergeWidgetInfo)
            }

            else -> null
        }

    private fun String.extractWidgetInfo(): ChatShowWidgetPayload? {
        // Uses the same key order as the JSON path, but finds each key by text search instead of
        // parsing.
        fun value(vararg names: String): String? = names.firstNotNullOfOrNull { extractJsonString(it) }
        return createWidgetInfo(
            value("title"),
            value(*titleKeys.toTypedArray()),
            value(*htmlFileKeys.toTypedArray()),
            value(*urlKeys.toTypedArray()),
        )
    }

    // Reads a string value for the key from possibly truncated JSON text.
    private fun String.extractJsonString(name: String): String? {
        // Only the first occurrence of the key followed by a string value is read; a non-string
        // value never matches the pattern.
        val match = Regex("\"$name\"\\s*:\\s*\"").find(this) ?: return null
        var index = match.range.last + 1
        val output = StringBuilder()
        var escaped = false
        while (index < length) {
            val char = this[index]
            when {
                // Escape pairs are copied with their backslash so unescapeJsonString can decode
                // them together.
                escaped -> {
                    output.append('\\').append(char)
                    escaped = false
                }

                char == '\\' -> escaped = true

                char == '"' -> return output.toString().unescapeJsonString()

                else -> output.append(char)
            }
            index++
        }
        // Reaching the end without a closing quote returns what was read so far, so truncated text
        // still yields partial content; a trailing lone backslash is never appended.
        return output.toString().unescapeJsonString()
    }

    private fun String.unescapeJsonString(): String {
        val safe = removePrefix("\\")
        // The text is requoted and decoded as a JSON string; if that fails, for example on an
        // invalid escape, common escapes such as a literal backslash-n are replaced by hand.
        return runCatching { json.parseToJsonElement("\"${safe.replace("\"", "\\\"")}\"").jsonPrimitive.contentOrNull ?: safe }
            .getOrElse {
                safe
                    .replace("\\n", "\n")
                    .replace("\\r", "\r")
                    .replace("\\t", "\t")
                    .replace("\\\"", "\"")
                    .replace("\\\\", "\\")
            }
    }

    private fun createWidgetInfo(
        title: String?,
        widgetCode: String?,
        htmlFileId: String?,
        publishedUrl: String?,
    ): ChatShowWidgetPayload? {
        // A payload is built when at least one field is non-blank; the fields are kept as given,
        // blank ones included.
        if (
            title.isNullOrBlank() &&
            widgetCode.isNullOrBlank() &&
            htmlFileId.isNullOrBlank() &&
            publishedUrl.isNullOrBlank()
        ) {
            return null
        }
        return ChatShowWidgetPayload(
            title = title,
            widgetCode = widgetCode,
            htmlFileId = htmlFileId,
            publishedUrl = publishedUrl,
        )
    }

    /**
     * Field by field, the first payload's non-blank value wins, otherwise the second's is taken
     * even if blank: titles "" and "Chart" merge to "Chart".
     */
    private fun mergeWidgetInfo(
        first: ChatShowWidgetPayload?,
        second: ChatShowWidgetPayload?,
    ): ChatShowWidgetPayload? =
        when {
            first == null -> second
            second == null -> first
            else ->
                ChatShowWidgetPayload(
                    title = first.title?.takeIf(String::isNotBlank) ?: second.title,
                    widgetCode = first.widgetCode?.takeIf(String::isNotBlank) ?: second.widgetCode,
                    htmlFileId = first.htmlFileId?.takeIf(String::isNotBlank) ?: second.htmlFileId,
                    publishedUrl = first.publishedUrl?.takeIf(String::isNotBlank) ?: second.publishedUrl,
                )
        }

    /**
     * Doctype and tags are removed before attributes, and event handlers before javascript: URLs;
     * each pass is one regex replacement over the whole string.
     */
    private fun String.sanitizeInlineWidgetHtml(): String =
        replace(doctypePattern, "")
            .replace(htmlTagPattern, "")
            .replace(eventHandlerPattern, "")
            .replace(scriptUrlPattern, "")
}
