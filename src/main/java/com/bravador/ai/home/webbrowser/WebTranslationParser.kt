/*
 * Parses server-sent translation events into one translated string, maps error payloads to
 * WebTranslationFailure and builds JSON reply envelopes. parseStream splits the wire text into
 * event blocks, then walks them in a strict start, chunk, message-finish, finish order. Any break
 * in that order throws incompleteFailure, and error and risky events are routed through
 * translationFailureFrom. portOf resolves a URI's effective port.
 */
package com.bravador.ai.home.webbrowser

import android.net.Uri
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject

object WebTranslationParser {

    /**
     * Uri.port is -1 when no port is given, so an explicit port wins. Otherwise https gives 443
     * and http gives 80, compared case-insensitively, and any other or null scheme gives -1.
     */
    fun portOf(uri: Uri): Int =
        when {
            uri.port >= 0 -> uri.port
            uri.scheme.equals("https", ignoreCase = true) -> 443
            uri.scheme.equals("http", ignoreCase = true) -> 80
            else -> -1
        }

    fun incompleteFailure(): WebTranslationFailure =
        WebTranslationFailure("翻译结果不完整，请重试")

    private data class ParsedEvent(
        val event: String,
        val data: String,
    )

    fun parseStream(wire: String): String {
        // Split the SSE stream into events; blocks without an event line are skipped.
        val events = buildList {
            // CRLF is normalized first so that blank-line splitting works for both line endings.
            // Several data lines in one block are each trimmed and joined with newlines. For
            // example, "event: message_chunk\ndata: {\"content\":\"Hi\"}" yields event
            // message_chunk with data {"content":"Hi"}.
            wire.replace("\r\n", "\n")
                .split("\n\n")
                .forEach { chunk ->
                    val lines = chunk.lines()
                    val event = lines.firstOrNull { it.startsWith("event:") }?.substringAfter(':')?.trim()
                    val dataLines = lines.filter { it.startsWith("data:") }
                    if (event == null) return@forEach
                    add(
                        ParsedEvent(
                            event = event,
                            data = dataLines.joinToString("\n") { it.removePrefix("data:").trim() },
                        ),
                    )
                }
        }
        val translated = StringBuilder()
        var messageStarted = false
        var messageFinished = false
        var finished = false

        // Every block's data must parse as a JSON object, even for event names that are ignored,
        // or the whole parse fails as incomplete. The expected order is one message_start, any
        // number of message_chunk, one message_finish and one finish. A repeated or out-of-order
        // event throws.
        events.forEach { item ->
            val payload = runCatching { Json.parseToJsonElement(item.data).jsonObject }
                .getOrElse { throw incompleteFailure() }
            when (item.event) {
                "message_start" -> {
                    if (messageStarted || finished) throw incompleteFailure()
                    messageStarted = true
                }

                "message_chunk" -> {
                    if (!messageStarted || messageFinished || finished) throw incompleteFailure()
                    translated.append(payload["content"]?.jsonPrimitive?.contentOrNull ?: throw incompleteFailure())
                }

                "message_finish" -> {
                    if (!messageStarted || messageFinished) throw incompleteFailure()
                    messageFinished = true
                }

                "finish" -> {
                    if (!messageFinished || finished) throw incompleteFailure()
                    finished = true
                }

                "error", "risky" ->
                    throw translationFailureFrom(
                        obj = payload,
                        forcePartial = item.event == "risky",
                    )

                else -> Unit
            }
        }
        // Chunks that join to only whitespace count as incomplete, even after finish arrived.
        if (!finished || translated.isBlank()) throw incompleteFailure()
        return translated.toString()
    }

    fun translationFailureFrom(
        obj: JsonObject,
        status: Int = 0,
        forcePartial: Boolean = false,
    ): WebTranslationFailure {
        val nestedError = obj["error"] as? JsonObject
        // A top-level code takes precedence over error.code. For example, {"error":{"code":"429"}}
        // with status 0 gives code 429, the rate-limit message, stopsSession true and status 0.
        val code = when {
            obj["code"]?.jsonPrimitive != null -> obj["code"]?.jsonPrimitive?.contentOrNull
            nestedError != null -> nestedError["code"]?.jsonPrimitive?.contentOrNull
            else -> null
        }
        val isRisky = forcePartial ||
            code == "451" ||
            status == 451 ||
            obj["message"]?.jsonPrimitive?.contentOrNull.orEmpty().startsWith("翻译内容审核未通过:")
        val needsLogin = status == 401 || code == "401"
        val quotaExceeded = code == "492" || status == 492
        val accessDenied = code == "403" || status == 403
        val rateLimited = code == "429" || status == 429
        // When login is needed only through code "401", status is rewritten to 401. Otherwise the
        // given status passes through, and the message follows the when order, so risky wins over
        // login and login wins over the other stop reasons.
        return WebTranslationFailure(
            message = when {
                isRisky -> "部分内容无法翻译"
                needsLogin -> "登录后翻译"
                accessDenied -> "暂无权限访问该内容"
                quotaExceeded -> "翻译额度不足，请稍后再试"
                rateLimited -> "请求频繁，请稍后再试"
                else -> "翻译失败，请稍后重试"
            },
            status = if (needsLogin) 401 else status,
            blocked = isRisky,
            stopsSession = needsLogin || quotaExceeded || accessDenied || rateLimited,
            code = code,
            action = obj["action"]?.jsonPrimitive?.contentOrNull,
            traceId = obj["trace_id"]?.jsonPrimitive?.contentOrNull,
        )
    }

    /**
     * org.json drops a key that is put with a null value, so a null id leaves id out of the
     * envelope.
     */
    fun okEnvelope(
        id: String?,
        result: JSONObject,
    ): String =
        JSONObject()
            .put("version", 1)
            .put("id", id)
            .put("ok", true)
            .put("result", result)
            .toString()

    fun errorEnvelope(
        id: String?,
        code: String,
        message: String,
    ): String =
        JSONObject()
            .put("version", 1)
            .put("id", id)
            .put("ok", false)
            .put("error", JSONObject().put("code", code).put("message", message))
            .toString()
}
