package com.bravador.ai.home.webbrowser

import com.bravador.ai.logging.AppLogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import com.bravador.ai.logging.AppLogger

internal class AndroidHomeWebBrowserLLMBridgeApi {
    suspend fun handle(messageJson: String, accessToken: String): BridgeResponse = withContext(Dispatchers.IO) {
        val root = runCatching { Json.parseToJsonElement(messageJson) as? JsonObject }
            .getOrNull()
        // Whitespace-only values count as missing.
        val id = root?.let { getJsonString("id", it) }?.trim()?.takeIf(String::isNotEmpty)
        val type = root?.let { getJsonString("type", it) }?.trim()?.takeIf(String::isNotEmpty)
        if (root == null || id == null || type == null) {
            // If parsing fails or id/type is missing, the id is pulled from the raw text so the
            // caller can still match the error. It is empty if none is found.
            return@withContext errorResult(RequestIdExtractor.extractMessageId(messageJson).orEmpty(), "INVALID_REQUEST", "Invalid LLMBridge request")
        }
        // A missing or non-object payload is treated as an empty one.
        val payload = root["payload"] as? JsonObject ?: JsonObject(emptyMap())
        val request = BridgeRequest(id, type, payload)
        // Checked after parsing so AUTH_REQUIRED still echoes the request id. A blank token never
        // reaches a handler.
        if (accessToken.isBlank()) {
            return@withContext errorResult(id, "AUTH_REQUIRED", "登录已过期，请重新登录")
        }
        runCatching {
            when (type) {
                "chat" -> invokeChat(accessToken, request)
                "createImageTask" -> createImageTask(accessToken, request)
                "generateImage" -> generateImage(accessToken, request)
                "getImageTask" -> getImageTask(accessToken, request)
                "createAudioTask" -> createAudioTask(accessToken, request)
                "generateAudio" -> generateAudio(accessToken, request)
                "getAudioTask" -> getAudioTask(accessToken, request)
                "createVideoTask" -> createVideoTask(accessToken, request)
                "getVideoTask" -> getVideoTask(accessToken, request)
                else -> errorResult(id, "UNSUPPORTED_CAPABILITY", "$type is not supported on Bravador mobile yet")
            }
        }.getOrElse { error ->
            AppLogger.log(AppLogLevel.WARNING, "WebLLMBridge", error) {
                // Only the request type and exception class name are logged, never the payload or
                // access token.
                formatRequestFailure(request, error)
            }
            errorResult(id, "NETWORK_ERROR", "网络连接失败")
        }
    }

}

private fun formatRequestFailure(request: BridgeRequest, error: Throwable): String =
    "bridge request failed type=${request.type} errorType=${error::class.java.simpleName}"
