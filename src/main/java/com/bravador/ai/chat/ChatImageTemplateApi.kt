/*
 * Wraps two HTTP GET endpoints for image templates: a filtered, paged list and a single template's
 * detail. Both methods read the base URL at call time, build the URL, fetch the body as text and
 * decode it with the shared Json instance. Every outcome is returned as a
 * ChatImageTemplateServiceResult instead of being thrown, except coroutine cancellation. Error
 * bodies go through parseErrorMessage to pick a server message, with a fixed fallback text
 * otherwise.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import config.AppRuntime
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import com.bravador.ai.logging.AppLogger

/**
 * 图片模板 API 服务
 *
 * GET /api/v0/image-templates
 * 和 GET /api/v0/image-templates/{serviceTemplateId} 两个接口
 *
 */
class ChatImageTemplateApi {
    /**
     * Unknown response keys are skipped, so extra server fields don't fail decoding, and with
     * explicitNulls off absent nullable fields can decode as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    private val httpClient = HttpClient {
        install(ContentNegotiation) { json(this@ChatImageTemplateApi.json) }
    }

    /**
     * Evaluated on every request, so a change to AppRuntime.chatBaseUrl takes effect on the next
     * call without rebuilding this object.
     */
    private val baseUrlProvider: () -> String = AppRuntime::chatBaseUrl

    /**
     * 获取图片模板列表（分页+筛选）
     */
    suspend fun fetchTemplates(
        page: Int,
        filter: ChatImageTemplateFilter
    ): ChatImageTemplateServiceResult<ChatImageTemplatePageResponse> {
        val baseUrl = baseUrlProvider()
        // A URL that can't be built gives a failure result with no status code, and no request is
        // sent.
        val url = runCatching {
            URLBuilder("$baseUrl/api/v0/image-templates")
                .apply {
                    // Pages below 1 are clamped, e.g. page = 0 or -3 both send page=1; the page
                    // size is always 20.
                    parameters.append("page", if (page >= 1) page.toString() else "1")
                    parameters.append("page_size", 20.toString())
                    parameters.append("locale", "zh-CN")
                    // A null category or generation mode leaves its query parameter out, so the
                    // server applies no filter for it.
                    filter.category?.let { parameters.append("category", it.apiValue) }
                    filter.generationMode?.let { parameters.append("generation_mode", it.apiValue) }
                }
                .buildString()
        }.getOrNull() ?: return ChatImageTemplateServiceResult(
            isSuccess = false,
            message = "图片模板加载失败",
            statusCode = null
        )

        return try {
            val response = httpClient.get(url)
            val responseText = response.bodyAsText()
            // 响应体无法解析时按失败处理
            val decoded = try {
                json.decodeFromString(ChatImageTemplatePageResponse.serializer(), responseText)
            } catch (e: IllegalArgumentException) {
                null
            }

            // Success needs both a 2xx status and a decoded body; a 2xx with an undecodable body
            // is reported as a failure with that status code.
            if (response.status.value in 200..299 && decoded != null) {
                ChatImageTemplateServiceResult(
                    isSuccess = true,
                    value = decoded,
                    statusCode = response.status.value
                )
            } else {
                ChatImageTemplateServiceResult(
                    isSuccess = false,
                    message = parseErrorMessage(responseText) ?: "图片模板加载失败",
                    statusCode = response.status.value
                )
            }
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // network failure.
            if (e is CancellationException) throw e
            AppLogger.log(AppLogLevel.ERROR, "ChatImageTemplate", e) { "fetchTemplates failed: $e" }
            ChatImageTemplateServiceResult(
                isSuccess = false,
                message = "网络连接失败",
                statusCode = null
            )
        }
    }

    /**
     * 获取图片模板详情
     */
    suspend fun fetchTemplateDetail(
        serviceTemplateId: Int
    ): ChatImageTemplateServiceResult<ChatImageTemplateDetail> {
        val baseUrl = baseUrlProvider()
        val url = runCatching {
            // A non-positive id skips the request and yields the same failure result as an
            // unbuildable URL.
            if (serviceTemplateId <= 0) return@runCatching null
            URLBuilder("$baseUrl/api/v0/image-templates/$serviceTemplateId")
                .apply {
                    parameters.append("locale", "zh-CN")
                }
                .buildString()
        }.getOrNull() ?: return ChatImageTemplateServiceResult(
            isSuccess = false,
            message = "模板 Prompt 加载失败，请重试",
            statusCode = null
        )

        return try {
            val response = httpClient.get(url)
            val responseText = response.bodyAsText()
            // 响应体无法解析时按失败处理
            val decoded = try {
                json.decodeFromString(ChatImageTemplateDetail.serializer(), responseText)
            } catch (e: IllegalArgumentException) {
                null
            }

            // Same success rule as the list call: a 2xx status and a body that decoded.
            if (response.status.value in 200..299 && decoded != null) {
                ChatImageTemplateServiceResult(
                    isSuccess = true,
                    value = decoded,
                    statusCode = response.status.value
                )
            } else {
                ChatImageTemplateServiceResult(
                    isSuccess = false,
                    message = parseErrorMessage(responseText) ?: "模板 Prompt 加载失败，请重试",
                    statusCode = response.status.value
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            AppLogger.log(AppLogLevel.ERROR, "ChatImageTemplate", e) { "fetchTemplateDetail failed: $e" }
            ChatImageTemplateServiceResult(
                isSuccess = false,
                message = "网络连接失败",
                statusCode = null
            )
        }
    }

    /** The trimmed text under [key]; null when absent or blank (AccountKeys.getNonBlankString, kept out with that file). */
    private fun getNonBlankString(key: String, obj: JsonObject): String? =
        (obj[key] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * 解析错误消息
     */
    private fun parseErrorMessage(text: String): String? {
        // Text that isn't JSON, or JSON whose root isn't an object, yields null so callers use
        // their fallback message.
        val root = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return null
        // Shapes are tried in order, and the first non-blank text wins. For example,
        // {"detail":[{"msg":"bad page"}]} skips the string checks, because detail isn't a
        // primitive, and returns "bad page". A string detail is taken before any object or array
        // form.
        return getNonBlankString("message", root)
            ?: getNonBlankString("detail", root)
            ?: (root["error"] as? JsonObject)?.let { getNonBlankString("msg", it) }
            ?: (root["detail"] as? JsonObject)?.let { getNonBlankString("message", it) }
            ?: ((root["detail"] as? JsonArray)?.firstOrNull() as? JsonObject)?.let { getNonBlankString("msg", it) }
    }
}
