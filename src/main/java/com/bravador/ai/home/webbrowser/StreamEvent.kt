package com.bravador.ai.home.webbrowser

import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** The browser's LLM bridge service (WebBrowserServices, the browser screen) is AndroidHomeWebBrowserLLMBridgeApi. */
typealias HomeWebBrowserLlmBridgeApi = AndroidHomeWebBrowserLLMBridgeApi

/** One event of the LLM bridge's model-invoke stream: a reply chunk (MessageChunk), an error (ErrorDetail) or another. */
sealed interface StreamEvent

object StreamIgnored : StreamEvent

/** The value at [key] only when it is a JSON string. */
internal fun jsonString(key: String, obj: JsonObject): String? =
    (obj[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

/**
 * Ends one server-sent event: its data lines become a MessageChunk ("message_chunk"), an ErrorDetail ("error",
 * the code a string or a number) or StreamIgnored. No data lines dispatch nothing. (The same rule stands in
 * SyncProtocolMapper.flushSseEvent, which waits out of the build with the sync engine.)
 */
internal fun flushStreamEvent(dataLines: MutableList<String>, eventName: Ref.ObjectRef<String?>, events: MutableList<StreamEvent>) {
    if (dataLines.isNotEmpty()) {
        val data = dataLines.joinToString("\n")
        val payload = runCatching { Json.parseToJsonElement(data) as? JsonObject }.getOrNull()
        events += when (eventName.element ?: "message") {
            "message_chunk" -> MessageChunk(payload?.let { jsonString("content", it) } ?: data)
            "error" -> ErrorDetail(
                payload?.let { jsonString("message", it) ?: jsonString("error", it) } ?: "Stream error",
                payload?.let { jsonString("code", it) ?: (it["code"] as? JsonPrimitive)?.intOrNull?.toString() },
            )
            else -> StreamIgnored
        }
    }
    eventName.element = null
    dataLines.clear()
}
