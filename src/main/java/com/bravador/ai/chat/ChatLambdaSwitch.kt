/*
 * Acts as one function object in which the selector chooses which small body runs for the
 * argument. The bodies cover JSON builder settings, default HTTP request headers, formatting of
 * labelled JSON values, URL extraction, and regex replacements that rebuild LaTeX delimiters
 * around normalized bodies. Each body first casts its argument to the type it expects, so passing
 * the wrong type for a selector throws ClassCastException. Several selectors perform only that
 * cast and return Unit, and any selector outside 0..28 takes the final branch.
 */
package com.bravador.ai.chat

import io.ktor.client.request.accept
import io.ktor.client.request.header
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import device.ClientInfoProvider
import request.RequestContext
import kotlin.random.Random

/**
 * The selector is fixed at construction, so an instance always runs the same branch.
 */
internal class ChatLambdaSwitch(val selector: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            0 -> {
                // Selectors 0, 1, 2, 20 and 21 only check the argument type and return Unit.
                val p: Boolean = p1 as Boolean
                Unit
            }

            1 -> {
                val p: String = p1 as String
                Unit
            }

            2 -> {
                val p: String = p1 as String
                Unit
            }

            3 -> {
                val builder = p1 as kotlinx.serialization.json.JsonBuilder
                // Unknown input keys are skipped, and null properties are left out when encoding;
                // selector 6 applies the same settings.
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                Unit
            }

            4 -> {
                val builder = p1 as kotlinx.serialization.json.JsonBuilder
                // Output is indented by two spaces per level.
                builder.prettyPrint = true
                builder.prettyPrintIndent = "  "
                Unit
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val (label, element) = p1 as Pair<String, kotlinx.serialization.json.JsonElement>
                // A non-array element is treated as a list with one item.
                val items: Iterable<kotlinx.serialization.json.JsonElement> = (element as? kotlinx.serialization.json.JsonArray)?.toList() ?: listOf(element)
                val parts = items.mapNotNull { item ->
                    val obj = item as? kotlinx.serialization.json.JsonObject
                    if (obj == null) {
                        // Items that are not objects use their plain text and are dropped if it is
                        // blank.
                        JsonText.plainText(item).takeUnless { it.isBlank() }
                    } else {
                        val name = JsonText.stringField("name", obj) ?: ""
                        val code = (JsonText.stringField("code", obj) ?: "").takeIf { it.isNotEmpty() }
                        // Joins the name and the parenthesised code with a space, so name Alpha
                        // and code 7 give "Alpha (7)"; an empty code is dropped, and an empty name
                        // with code 7 gives " (7)" with a leading space.
                        listOf(name, code?.let { "($it)" }).filterNotNull().joinToString(" ")
                            .takeUnless { it.isBlank() }
                    }
                }
                // For example, label Tags with items "Alpha (7)" and "Beta" gives "Tags: Alpha
                // (7), Beta"; when no item is usable, the label is followed by a dash.
                val joined = parts.joinToString(", ")
                label + ": " + (if (joined.isBlank()) "\u2014" else joined)
            }

            6 -> {
                val builder = p1 as kotlinx.serialization.json.JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                Unit
            }

            7 -> {
                val match = p1 as MatchResult
                // Group 1 with any surrounding angle brackets removed; the URL is returned only if
                // UrlParser accepts it, otherwise null.
                val url = (match.groups[1]?.value ?: "").removePrefix("<").removeSuffix(">")
                if (UrlParser.parseOrNull(url) != null) url else null
            }

            8 -> {
                val builder = p1 as kotlinx.serialization.json.JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                // Also replaces a null or unknown enum value with the property's default during
                // decoding.
                builder.coerceInputValues = true
                Unit
            }

            9 -> {
                val builder = p1 as io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
                // Each request built with these defaults carries JSON accept, language
                // preferences, the request context and client hint headers; the changing values
                // are read from RequestContext and ClientInfoProvider each time this block runs.
                val contentType = io.ktor.http.ContentType.Application.Json
                io.sentry.config.a_2.n(builder, contentType)
                builder.accept(contentType)
                builder.header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                builder.header("x-req-ctx", RequestContext.headerValue())
                val clientInfo = ClientInfoProvider.current()
                builder.header("User-Agent", clientInfo.userAgent)
                builder.header("sec-ch-ua", clientInfo.secChUa)
                builder.header("sec-ch-ua-mobile", clientInfo.secChUaMobile)
                builder.header("sec-ch-ua-platform", "\"Android\"")
                builder.header("x-bravador-client-platform", "android")
                builder.header("x-bravador-app-version", "1.5.0")
                builder.header("x-bravador-auth-state", "anonymous")
                Unit
            }

            10 -> {
                p1 as Int
                // The Int argument is ignored, and each call returns a fresh random Long.
                Random.Default.nextLong()
            }

            11 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Selectors 11 and 12 set the same fixed content description.
                receiver.contentDescription = "\u5173\u95ed\u6a21\u677f\u8be6\u60c5"
                Unit
            }

            12 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentDescription = "\u5173\u95ed\u6a21\u677f\u8be6\u60c5"
                Unit
            }

            13 -> {
                // Selectors 13 and 14 place nothing.
                p1 as Placeable.PlacementScope
                Unit
            }

            14 -> {
                p1 as Placeable.PlacementScope
                Unit
            }

            // Selectors 15 to 18 give null only when the pattern has no group 1; an optional group
            // that did not match yields an empty string.
            15 -> (p1 as MatchResult).groupValues.getOrNull(1)

            16 -> (p1 as MatchResult).groupValues.getOrNull(1)

            17 -> (p1 as MatchResult).groupValues.getOrNull(1)

            18 -> (p1 as MatchResult).groupValues.getOrNull(1)

            // The whole matched text.
            19 -> (p1 as MatchResult).value

            20 -> {
                val p: String = p1 as String
                Unit
            }

            21 -> {
                val p: String = p1 as String
                Unit
            }

            // Keeps group 1 and appends a literal \noindent.
            22 -> (p1 as MatchResult).groupValues[1] + "\\noindent"

            // Group 1 is normalized and wrapped back in $$ delimiters; selectors 24 and 25 do the
            // same with \[ \] and \( \).
            23 -> "\$\$" + LatexNormalizer.normalize((p1 as MatchResult).groupValues[1]) + "\$\$"

            24 -> "\\[" + LatexNormalizer.normalize((p1 as MatchResult).groupValues[1]) + "\\]"

            25 -> "\\(" + LatexNormalizer.normalize((p1 as MatchResult).groupValues[1]) + "\\)"

            26 -> {
                val match = p1 as MatchResult
                val prefix = match.groupValues[1]
                // Group 1 is kept as it is, and only group 2 is normalized and wrapped in single
                // $; selector 27 is identical.
                val body = LatexNormalizer.normalize(match.groupValues[2])
                prefix + "\$" + body + "\$"
            }

            27 -> {
                val match = p1 as MatchResult
                val prefix = match.groupValues[1]
                val body = LatexNormalizer.normalize(match.groupValues[2])
                prefix + "\$" + body + "\$"
            }

            28 -> {
                // The match is replaced by a literal \right; the final branch instead keeps group
                // 1 before it and throws if the pattern has no group 1.
                p1 as MatchResult
                "\\right"
            }

            else -> (p1 as MatchResult).groupValues[1] + "\\right"
        }
    }
}
