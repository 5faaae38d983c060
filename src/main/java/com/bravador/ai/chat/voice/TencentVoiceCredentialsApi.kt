/*
 * Requests temporary voice credentials from a backend with an authenticated POST and wraps the
 * outcome in a ChatServiceResult. The Json and HttpClient are built once per instance, and the
 * client is set up through TencentVoiceActions kind 0, which installs that same Json. Only
 * coroutine cancellation escapes as an exception. Every other failure comes back as an
 * unsuccessful result, with a message taken from the response body or chosen by status code.
 */
package com.bravador.ai.chat.voice

import com.bravador.ai.chat.ChatServiceResult
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.bravador.ai.logging.AppLogger
import java.util.concurrent.CancellationException

class TencentVoiceCredentialsApi {
    private val json: Json = Json(builderAction = TencentVoiceConfigActions(1)::invoke)
    private val httpClient: HttpClient = HttpClient(TencentVoiceActions(json, 0)::invoke)
    private val epochSecondsProvider: () -> Long = { System.currentTimeMillis() / 1000L }

    suspend fun fetchCredentials(
        accessToken: String,
        capabilities: Set<TencentVoiceCapability>
    ): ChatServiceResult {
        return try {
            // A blank token gets a local 401 result, and no network call is made.
            if (accessToken.isBlank()) {
                return ChatServiceResult(
                    isSuccess = false,
                    message = "登录已过期，请重新登录",
                    statusCode = 401
                )
            }

            // An empty set means both ASR and TTS are requested.
            val requestedCapabilities = capabilities.ifEmpty {
                setOf(TencentVoiceCapability.Asr, TencentVoiceCapability.Tts)
            }
            // Sorting makes the same set always produce the same request body, whatever the set's
            // iteration order.
            val requestJson = json.encodeToString(
                TencentVoiceCredentialsRequest.serializer(),
                TencentVoiceCredentialsRequest(
                    capabilities = requestedCapabilities.map { it.wireValue }.sorted()
                )
            )
            AppLogger.log("VoiceSTS") { "tencent sts request caps=${requestedCapabilities.toList()}" }
            val response = httpClient.post("https://web.service.example/api/v0/mobile/voice/tencent/credentials") {
                header("Authorization", "Bearer $accessToken")
                header("Cache-Control", "no-store")
                header("Pragma", "no-cache")
                setBody(requestJson)
            }
            val body = response.bodyAsText()
            // Kotlinx decode errors extend IllegalArgumentException and become null here. Other
            // exceptions reach the outer catch.
            val parsed = try {
                json.decodeFromString(TencentVoiceCredentialsResponse.serializer(), body)
            } catch (e: IllegalArgumentException) {
                null
            }
            val credentials = parsed?.toCredentials(epochSecondsProvider())
            // Success needs both a 2xx status and parsed credentials, so a 200 with an unparsable
            // body counts as a failure.
            val success = response.status.value in 200..299 && credentials != null
            AppLogger.log("VoiceSTS") {
                "tencent sts response status=${response.status.value} reqId=${response.headers["x-request-id"]} " +
                    "success=$success " +
                    "caps=${credentials?.capabilities.orEmpty().map { it.wireValue }}"
            }

            ChatServiceResult(
                isSuccess = success,
                value = credentials,
                message = if (!success) {
                    // A server-supplied message wins, and the status text is only a fallback. For
                    // example, a 403 whose body has msg set to denied yields denied.
                    extractErrorMessage(body) ?: when (response.status.value) {
                        401 -> "登录已过期，请重新登录"
                        403 -> "暂无权限访问该内容"
                        429 -> "当前请求过于频繁，请稍后重试"
                        else -> "网络连接失败，请重试"
                    }
                } else {
                    null
                },
                statusCode = response.status.value
            )
        } catch (e: Exception) {
            // Rethrowing keeps cancellation propagating to the caller instead of turning it into a
            // failed result.
            if (e is CancellationException) throw e
            AppLogger.log(AppLogLevel.ERROR, "VoiceSTS", e) { "tencent sts request failed" }
            ChatServiceResult(
                isSuccess = false,
                message = "网络连接失败，请重试"
            )
        }
    }

    public fun extractErrorMessage(
        response: String
    ): String? {
        return try {
            val root = json.parseToJsonElement(response) as? JsonObject ?: return null
            // Keys are tried in this order and the first non-blank primitive wins. A nested object
            // under message is skipped, so a later key can still supply the text.
            listOf("message", "msg", "error", "detail")
                .firstNotNullOfOrNull { key ->
                    (root[key] as? JsonPrimitive)
                        ?.content
                        ?.takeIf { it.isNotBlank() }
                }
        } catch (e: Throwable) {
            // Malformed JSON also yields null, so the caller falls back to status-based text.
            null
        }
    }
}
