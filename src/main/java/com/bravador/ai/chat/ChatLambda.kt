package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

// Single-argument lambda bodies, selected by case index.
internal class ChatLambda(val caseIndex: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Decodes HTML entities, then collapses whitespace runs into single spaces.
                return Regex(
                    "&(#x[0-9a-f]+|#[0-9]+|amp|quot|apos|lt|gt|nbsp);",
                    setOf(RegexOption.IGNORE_CASE)
                ).replace(p1 as String) { ChatLambda(1)(it) as CharSequence }.replace(Regex("\\s+"), " ").trim()
            }

            // Builds the replacement for one match from case 0. Group 1 is the entity text without
            // the leading "&" and trailing ";".
            1 -> {
                val m = p1 as MatchResult
                val entity = m.groupValues[1].lowercase(Locale.ROOT)
                val codePoint = when {
                    // The regex ignores case, so "&#X41;" is lowercased to "#x41" and parses as
                    // 0x41 = 65, giving "A". Digits too large for Int give null.
                    entity.startsWith("#x") -> entity.substring(2).toIntOrNull(16)
                    // Decimal form: "&#65;" gives 65, which is "A".
                    entity.startsWith("#") -> entity.substring(1).toIntOrNull()
                    else -> null
                }
                // Surrogate code points cannot stand alone, so they fall back to the named lookup.
                if (codePoint != null && Character.isValidCodePoint(codePoint) && codePoint !in 0xD800..0xDFFF) {
                    // Code points above 0xFFFF produce two chars. For example, 0x1F600 becomes a
                    // surrogate pair.
                    return String(Character.toChars(codePoint))
                }
                // Numeric entities that failed to parse or are not valid code points are not keys
                // here, so "&#x110000;" stays as written.
                return mapOf(
                    "amp" to "&",
                    "quot" to "\"",
                    "apos" to "'",
                    "lt" to "<",
                    "gt" to ">",
                    "nbsp" to " "
                )[entity] ?: m.value
            }

            2 -> {
                (p1 as SemanticsPropertyReceiver).paneTitle = "\u601D\u8003\u5F3A\u5EA6"
            }

            3 -> { (p1 as SemanticsPropertyReceiver).heading() }
            4 -> {
                (p1 as kotlinx.serialization.json.JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    explicitNulls = false
                }
            }

            5 -> { return (p1 as org.commonmark.node.Node).next }
            6 -> {}
            7 -> {}
            8 -> {
                val message = p1 as ChatSubMessage
                val trustedHosts = AuthLinks.trustedHosts
                // Metadata is searched only when content yields no URL. Null metadata is searched
                // as an empty string.
                return AuthLinks.extractAuthUrl(message.content) ?: AuthLinks.extractAuthUrl(message.metadata.orEmpty())
            }

            9 -> {
                // A null flag counts as false.
                return (p1 as ChatSession).flag == true
            }

            10 -> {
                // Only the snackbar text changes. Every other field is copied as is.
                return (p1 as ChatState2).copy(
                    snackbar = "请等待当前任务结束后再创建分支",
                )
            }

            11 -> {
                // Resets history search to a default ChatHistorySearchUiState and keeps all other
                // fields.
                return (p1 as ChatState2).copy(
                    historySearch = ChatHistorySearchUiState(),
                )
            }

            12 -> {
                return p1 as ChatState2
            }

            13 -> { }
            14 -> { return false }
            15 -> {
                (p1 as kotlinx.serialization.json.JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                }
            }

            16 -> {
                (p1 as kotlinx.serialization.json.JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    explicitNulls = false
                    coerceInputValues = true
                }
            }

            17 -> { p1 as Offset }
            // openConnection does not connect, so request properties can still be set before any
            // I/O.
            18 -> { return (p1 as URL).openConnection() as HttpURLConnection }
            else -> {
                (p1 as kotlinx.serialization.json.JsonBuilder).apply {
                    ignoreUnknownKeys = true
                }
            }
        }
        // Cases without their own return yield Unit.
        return Unit
    }
}
