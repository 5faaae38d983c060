/*
 * Validates the two URL strings of a JD authorization hand-off: the backend https start link, and
 * the app-scheme redirect that ends it. Both checks first cap the length and reject whitespace or
 * control characters, then parse with java.net.URI and decode the query through parseQuery, which
 * yields null on any malformed, repeated or control-bearing parameter. Exceptions thrown while
 * parsing become false or null through runCatching.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.net.URI
import java.net.URLDecoder

@JvmField
val json = Json { ignoreUnknownKeys = true }

@JvmField
val pattern = Regex("")

/** Accepts only the backend's JD authorization start URL carrying a single well-formed ticket. */
fun isJdAuthorizationStartUrl(raw: String): Boolean {
    // The early returns inside runCatching leave the whole function, and URI syntax errors land in
    // getOrDefault(false).
    return runCatching {
        if (raw.length > 4096) return false
        for (ch in raw) {
            if (ch.isWhitespace() || Character.isISOControl(ch)) return false
        }
        val uri = URI(raw)
        val base = URI("https://web.exampleapp.example")
        val query = parseQuery(uri) ?: return false
        // Exactly one parameter, ticket, of 32 to 64 letters, digits, '_' or '-', is accepted; a
        // 31-character ticket fails.
        uri.scheme == "https" &&
            uri.rawAuthority == base.rawAuthority &&
            uri.userInfo == null &&
            uri.port == -1 &&
            uri.rawFragment == null &&
            uri.rawPath == "/api/commerce/play/savings/v1/jd/authorization/start" &&
            query.keys == setOf("ticket") &&
            Regex("[A-Za-z0-9_-]{32,64}").matches(query.getValue("ticket"))
    }.getOrDefault(false)
}

/**
 * Parses the JD authorization redirect. With a pending state the callback must echo that
 * state (and may carry a code); otherwise only the plain "authorized" link is accepted.
 */
fun parseJdAuthorizationCallback(raw: String, session: JdPendingPurchase): JdPurchaseCallback? {
    val pending = session.authorization
    return runCatching {
        if (raw.length > 8192) return null
        for (ch in raw) {
            if (ch.isWhitespace() || Character.isISOControl(ch)) return null
        }
        val uri = URI(raw)
        if (uri.rawFragment != null || uri.userInfo != null || uri.port != -1) return null
        val query = parseQuery(uri) ?: return null
        if (pending.state != null) {
            val code = query["code"]
            if (uri.scheme != "exampleappjd" || uri.rawAuthority != null) return null
            if (!uri.rawPath.isNullOrEmpty()) return null
            if (!query.keys.all { it == "state" || it == "code" }) return null
            // A missing state fails this equality, since pending.state is non-null here. Code may
            // be absent or empty, but code=%20%20 decodes to a blank value and is rejected.
            if (query["state"] != pending.state ||
                code != null && (code.length > 4096 || code.isNotEmpty() && code.isBlank())
            ) {
                return null
            }
            // An empty code, as in code=, is reported as null.
            JdPurchaseCallback(query["state"], code?.takeIf { it.isNotEmpty() })
        } else {
            if (uri.scheme != "exampleapp" ||
                uri.rawAuthority != "savings" ||
                uri.rawPath != "/jd/authorized" ||
                query != mapOf("status" to "success")
            ) {
                return null
            }
            JdPurchaseCallback(null, null)
        }
    }.getOrNull()
}

/** Returns the value at [key] only when it is a JSON string. */
fun jsonString(key: String, obj: JsonObject): String? =
    (obj[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

/** Decodes the raw query; null when absent, malformed, duplicated or containing control characters. */
fun parseQuery(uri: URI): Map<String, String>? {
    return runCatching {
        val out = LinkedHashMap<String, String>()
        val rawQuery = uri.rawQuery ?: return null
        for (part in rawQuery.split('&')) {
            val pair = part.split('=', limit = 2)
            // A part without '=' fails, including the empty parts of a&&b or a trailing &.
            if (pair.size != 2) return null
            val key = URLDecoder.decode(pair[0], "UTF-8")
            // '+' is stripped before decoding rather than turned into a space.
            val value = URLDecoder.decode(pair[1].replace("+", ""), "UTF-8")
            // put returns the earlier value, so a repeated key rejects the whole query.
            if (out.put(key, value) != null) return null
            // Checked after decoding, so an escaped %0A is caught too.
            if ((key + value).any { Character.isISOControl(it) }) return null
        }
        out
    }.getOrNull()
}
