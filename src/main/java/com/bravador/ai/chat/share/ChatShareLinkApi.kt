/*
 * Creates a share link for chosen messages of a chat session by posting them to the server and
 * turning the reply into a ChatShareLinkResult. createLink checks the token, session id, message
 * list and base URL before any request is sent. It then posts a JSON body with auth and client
 * headers. Non-2xx replies are mapped to a ChatShareLinkError by errorFromResponse, and every
 * failure except coroutine cancellation surfaces as ChatShareLinkException.
 */
package com.bravador.ai.chat.share

import config.BaseUrlProvider
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.UUID
import java.util.concurrent.CancellationException

class ChatShareLinkApi : ChatShareListener {
    /**
     * One lenient config is shared by request encoding, response decoding and content negotiation:
     * unknown reply fields are skipped, and null properties are left out of encoded output.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    private val httpClient = HttpClient {
        install(ContentNegotiation) {
            json(json)
        }
    }

    /**
     * This is read on every createLink call rather than cached.
     */
    private val baseUrlProvider: () -> String = BaseUrlProvider::baseUrl

    suspend fun createLink(
        sessionId: String,
        messageIds: List<String>,
        authToken: String,
    ): ChatShareLinkResult {
        // The token is trimmed before the blank check, so a token of only spaces yields
        // Unauthorized without a network call.
        val token = authToken.trim()
        if (token.isBlank()) {
            throw ChatShareLinkException(ChatShareLinkError.Unauthorized)
        }
        if (!ChatShareFilters.isPersistableSessionId(sessionId) || messageIds.isEmpty()) {
            throw ChatShareLinkException(ChatShareLinkError.NoValidMessages)
        }
        // Trailing slashes are stripped, so a base ending in "/" still gives a single slash before
        // the api and share paths.
        val baseUrl = baseUrlProvider().trimEnd('/')
        if (baseUrl.isBlank()) {
            throw ChatShareLinkException(ChatShareLinkError.CreateFailed)
        }

        return try {
            val response: HttpResponse = httpClient.post("$baseUrl/api/v0/chat/share-links") {
                contentType(ContentType.Application.Json)
                accept(ContentType.Application.Json)
                header(HttpHeaders.Authorization, "Bearer $token")
                header(HttpHeaders.AcceptLanguage, "zh,en;q=0.9,zh-CN;q=0.8")
                header("trace-id", UUID.randomUUID().toString())
                header("x-bravador-client-platform", "android")
                header("x-bravador-app-version", "1.5.0")
                header("x-bravador-auth-state", "authenticated")
                setBody(
                    json.encodeToString(
                        CreateRequest(
                            chatSessionId = sessionId,
                            messageIds = messageIds,
                        )
                    )
                )
            }
            // The body is read before the status check so that error replies can be parsed for a
            // reason.
            val body = response.bodyAsText()
            if (response.status.value !in 200..299) {
                throw ChatShareLinkException(errorFromResponse(response.status.value, body))
            }

            // A 2xx body that does not parse gives null here, which leads to a blank token and so
            // to CreateFailed.
            val parsed = runCatching { json.decodeFromString<CreateResponse>(body) }.getOrNull()
            val shareToken = parsed?.shareToken?.trim().orEmpty()

            if (shareToken.isBlank()) {
                throw ChatShareLinkException(ChatShareLinkError.CreateFailed)
            }

            // shareUrl is built locally from the base URL and the token, and a missing count
            // defaults to 0.
            ChatShareLinkResult(
                shareToken = shareToken,
                sharedMessageCount = parsed?.sharedMessageCount ?: 0,
                shareUrl = "$baseUrl/share/chat/$shareToken",
                ignoredMessageIds = parsed?.ignoredMessageIds.orEmpty(),
            )
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown unchanged so that it is not turned into CreateFailed by the
            // generic catch.
            throw cancelled
        } catch (failure: ChatShareLinkException) {
            // Errors already mapped above pass through as they are.
            throw failure
        } catch (e: Exception) {
            throw ChatShareLinkException(ChatShareLinkError.CreateFailed)
        }
    }

    private fun errorFromResponse(status: Int, body: String): ChatShareLinkError {
        // reason is null when the body is empty or is not JSON of the expected shape.
        val reason = runCatching { json.decodeFromString<ErrorResponse>(body).reason }.getOrNull()
        return when {
            status == 401 -> ChatShareLinkError.Unauthorized
            status == 400 && reason == "no_valid_messages" -> ChatShareLinkError.NoValidMessages
            // && binds tighter than ||, so any 403 matches but a 404 matches only with
            // session_not_found. A 404 with an unparsable body goes to RegionUnavailable, and a
            // 404 with another reason goes to CreateFailed.
            status == 403 || status == 404 && reason == "session_not_found" -> ChatShareLinkError.SessionUnavailable
            status == 404 && reason == null -> ChatShareLinkError.RegionUnavailable
            else -> ChatShareLinkError.CreateFailed
        }
    }
}
