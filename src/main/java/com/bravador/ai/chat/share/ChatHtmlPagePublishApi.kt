/*
 * Publishes an HTML file, given by id, to the backend and returns the page URL it reports. publish
 * checks the token, the file id and the base URL before any network call, then posts a JSON
 * request. It maps the response by status: a 2xx body with a usable pageUrl becomes the result,
 * 401 becomes Unauthorized, and any other outcome becomes Failed. For Failed, parseErrorMessage
 * and extractMessage pull a server message out of the body when one exists. Coroutine cancellation
 * is passed through unchanged.
 */
package com.bravador.ai.chat.share

import com.bravador.ai.chat.WidgetHtmlExtractor
import debug.DebugComposables
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app.util.createHttpClient
import java.util.UUID

/**
 * publish calls baseUrlProvider on every request, so a changed base URL takes effect on the next
 * publish.
 */
internal class ChatHtmlPagePublishApi(
    private val baseUrlProvider: () -> String = DebugComposables::baseUrl,
) {
    /**
     * ignoreUnknownKeys lets response decoding skip fields it has no property for; explicitNulls =
     * false lets missing nullable fields decode as null.
     */
    private val client: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
    private val httpClient: HttpClient = createHttpClient {}

    suspend fun publish(
        htmlFileId: String,
        chatSessionId: String?,
        title: String?,
        token: String,
    ): ChatHtmlPagePublishResult {
        // A token that is blank after trimming fails as Unauthorized rather than Failed, and no
        // request is sent.
        val normalizedToken = token.trim()
        if (normalizedToken.isBlank()) {
            throw ChatHtmlPagePublishException(ChatHtmlPagePublishError.Unauthorized)
        }
        // An id made only of whitespace, such as "  ", trims to empty and fails before any
        // request.
        val normalizedFileId = htmlFileId.trim().takeIf { it.isNotEmpty() }
            ?: throw ChatHtmlPagePublishException(ChatHtmlPagePublishError.Failed)
        val baseUrl = baseUrlProvider().trimEnd('/')
        if (baseUrl.isBlank()) {
            throw ChatHtmlPagePublishException(ChatHtmlPagePublishError.Failed)
        }

        try {
            val response =
                httpClient.post("$baseUrl/api/v0/html-pages/publish") {
                    contentType(ContentType.Application.Json)
                    accept(ContentType.Application.Json)
                    header("Authorization", "Bearer $normalizedToken")
                    header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                    // Each request gets a fresh random trace-id.
                    header("trace-id", UUID.randomUUID().toString())
                    header("x-bravador-client-platform", "android")
                    header("x-bravador-app-version", "1.5.0")
                    header("x-bravador-auth-state", "authenticated")
                    setBody(
                        client.encodeToString(
                            PublishRequest.serializer(),
                            PublishRequest(
                                htmlFileId = normalizedFileId,
                                chatSessionId = chatSessionId?.trim()?.takeIf { it.isNotEmpty() },
                                title = title?.trim()?.takeIf { it.isNotEmpty() },
                            ),
                        ),
                    )
                }
            // The body is read before the status check so that both the success branch and the
            // error branch can parse it.
            val text = response.bodyAsText()
            when (response.status.value) {
                in 200..299 -> {
                    // A body that fails to decode becomes null here instead of throwing, so it
                    // ends in the fallback error below.
                    val body = runCatching { client.decodeFromString(PublishResponse.serializer(), text) }.getOrNull()
                    // A 2xx response still fails when success is false, when pageUrl is absent, or
                    // when normalizeHttpUrl yields null for it; success that is true or missing
                    // passes.
                    val pageUrl =
                        body?.takeUnless { it.success == false }
                            ?.pageUrl
                            ?.let(WidgetHtmlExtractor::normalizeHttpUrl)
                    if (pageUrl == null) {
                        throw ChatHtmlPagePublishException(
                            ChatHtmlPagePublishError.Failed,
                            parseErrorMessage(text) ?: "发布失败，请稍后重试",
                        )
                    }
                    // artifactUrl is optional, so a missing or unusable value gives a result
                    // without it rather than a failure.
                    return ChatHtmlPagePublishResult(
                        pageUrl = pageUrl,
                        artifactUrl = body?.artifactUrl?.let(WidgetHtmlExtractor::normalizeHttpUrl),
                    )
                }

                // A 401 carries no server message, even when the body has one.
                401 -> throw ChatHtmlPagePublishException(ChatHtmlPagePublishError.Unauthorized)
                else -> throw ChatHtmlPagePublishException(
                    ChatHtmlPagePublishError.Failed,
                    parseErrorMessage(text) ?: "发布失败，请稍后重试",
                )
            }
        } catch (exception: CancellationException) {
            // Rethrown first so that cancelling the coroutine is not turned into a Failed error by
            // the generic catch below.
            throw exception
        } catch (exception: ChatHtmlPagePublishException) {
            // Errors raised inside the try for specific statuses pass through unchanged.
            throw exception
        } catch (_: Exception) {
            // Network and other unexpected errors become Failed with no message.
            throw ChatHtmlPagePublishException(ChatHtmlPagePublishError.Failed)
        }
    }

    /**
     * Looks for a message in this order: top-level message or msg, then inside an error object,
     * then inside a detail object, and finally detail itself. For example, {"detail":["bad id"]}
     * gives "bad id".
     */
    private fun parseErrorMessage(raw: String): String? {
        // A body that is not JSON, or whose root is not an object, gives null, so the caller uses
        // its fixed fallback text.
        val root = runCatching { client.parseToJsonElement(raw) as? JsonObject }.getOrNull() ?: return null
        return extractMessage(root["message"] ?: root["msg"])
            ?: (root["error"] as? JsonObject)?.let { error ->
                extractMessage(error["message"] ?: error["msg"])
            }
            ?: (root["detail"] as? JsonObject)?.let { detail ->
                extractMessage(detail["message"] ?: detail["msg"])
            }
            ?: extractMessage(root["detail"])
    }

    /**
     * A primitive gives its trimmed text, so 42 gives "42", while JSON null or blank text gives
     * null. An array gives the first element that yields a message, searching nested arrays
     * recursively. Objects give null.
     */
    private fun extractMessage(element: JsonElement?): String? {
        return when (element) {
            is JsonPrimitive -> element.contentOrNull
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            is JsonArray -> element.firstNotNullOfOrNull { nested -> extractMessage(nested) }
            else -> null
        }
    }
}
