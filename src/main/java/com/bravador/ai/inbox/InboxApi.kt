package com.bravador.ai.inbox

import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The inbox endpoints. A 401 asks refreshSession once and retries with the new token; any other
 * non-2xx reply, or a second 401, is thrown as InboxFailure(status).
 */
class InboxApi(
    private val refreshSession: SuspendCall?,
    private val client: HttpClient = HttpClient(),
) : Repository {
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun fetchMessages(token: String, category: String?, cursor: String?): InboxPage =
        json.decodeFromString(InboxPageSerializer, send(token) { accessToken ->
            client.get("$BASE/api/v0/inbox/messages") {
                auth(accessToken)
                if (category != null) parameter("category", category)
                if (cursor != null) parameter("cursor", cursor)
                parameter("limit", PAGE_SIZE)
            }
        })

    override suspend fun fetchUnreadCounts(token: String): InboxCounts =
        json.decodeFromString(InboxCounts.serializer(), send(token) { accessToken ->
            client.get("$BASE/api/v0/inbox/counts") { auth(accessToken) }
        })

    override suspend fun markAllMessagesRead(token: String, category: String?) {
        markRead(token, buildJsonObject { if (category != null) put("category", JsonPrimitive(category)) }.toString())
    }

    override suspend fun markMessageRead(token: String, messageId: String) {
        markRead(token, buildJsonObject { put("message_ids", JsonArray(listOf(JsonPrimitive(messageId)))) }.toString())
    }

    private suspend fun markRead(token: String, body: String) {
        send(token) { accessToken ->
            client.post("$BASE/api/v0/inbox/messages/read") {
                auth(accessToken)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
    }

    private fun HttpRequestBuilder.auth(accessToken: String) {
        header("Authorization", "Bearer $accessToken")
        header("x-bravador-client-platform", "android")
    }

    private suspend fun send(token: String, request: suspend (String) -> HttpResponse): String {
        var response = request(token)
        if (response.status.value == 401) {
            val refreshed = refreshSession?.invoke(token)
            if (refreshed is Refreshed) response = request(refreshed.accessToken)
        }
        if (!response.status.isSuccess()) throw InboxFailure(response.status.value)
        return response.bodyAsText()
    }

    private companion object {
        const val BASE = "https://web.app.example"
        const val PAGE_SIZE = 20
    }
}
