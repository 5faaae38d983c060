/*
 * Posts the uuid and ticket as JSON with an android platform header and wraps the reply in an
 * AuthResult. Success means a 2xx status plus a body that decodes as WechatMiniPhoneStartResponse;
 * anything else yields the message BravadorAuthApi extracts from the raw body text.
 */
package com.bravador.ai.auth

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.HttpMethod

internal class WechatMiniPhoneStartBlock(
    private val bravadorAuthApi: BravadorAuthApi,
    private val uuid: String,
    private val ticket: String,
) {

    suspend operator fun invoke(): AuthResult<WechatMiniPhoneStartResponse> {
        val request = WechatMiniPhoneStartRequest(uuid = uuid, ticket = ticket)
        val client = bravadorAuthApi.httpClient
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url("https://web.service.example/api/v0/oauth/wechat/mini-phone/start")
        requestBuilder.header("x-bravador-client-platform", "android")
        requestBuilder.contentType(ContentType.Application.Json)
        // The body is encoded to a String with the shared Json settings before it is set, and the
        // content type set above labels that text as JSON.
        requestBuilder.setBody(bravadorAuthApi.json.encodeToString(WechatMiniPhoneStartRequest.serializer(), request))
        requestBuilder.method = HttpMethod.Post
        val response = client.request(requestBuilder)

        // The body is read as text once and reused both for decoding and for error-message
        // extraction.
        val bodyText = response.bodyAsText()
        val statusCode = response.status.value
        val bodyData = try { bravadorAuthApi.json.decodeFromString(WechatMiniPhoneStartResponse.serializer(), bodyText) } catch (_: IllegalArgumentException) { null }
        // Example: a 401 reply gives isSuccess false even when its body would decode, and the
        // failure message is extracted from that same text.
        val isSuccess = statusCode in 200..299 && bodyData != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) bodyData else null,
            message = if (!isSuccess) bravadorAuthApi.extractErrorMessage(bodyText) else null,
            statusCode = statusCode,
        )
    }
}
