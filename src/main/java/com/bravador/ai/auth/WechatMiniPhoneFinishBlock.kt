/*
 * Posts the uuid, ticket and session as one JSON object and reports the outcome as an AuthResult
 * that carries either the decoded reply or an error message, never both. The BravadorAuthApi
 * instance provides the HTTP client, the Json codec and the error-message extraction used on
 * failure.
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

internal class WechatMiniPhoneFinishBlock(
    private val bravadorAuthApi: BravadorAuthApi,
    private val uuid: String,
    private val ticket: String,
    private val session: String,
) {

    /**
     * Each call builds a fresh request from the constructor values, so the same object can be
     * invoked again.
     */
    suspend operator fun invoke(): AuthResult<WechatMiniPhoneFinishResponse> {
        val request = WechatMiniPhoneFinishRequest(uuid = uuid, ticket = ticket, session = session)
        val client = bravadorAuthApi.httpClient
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url("https://web.service.example/api/v0/oauth/wechat/mini-phone/finish")
        requestBuilder.header("x-bravador-client-platform", "android")
        requestBuilder.contentType(ContentType.Application.Json)
        requestBuilder.setBody(bravadorAuthApi.json.encodeToString(WechatMiniPhoneFinishRequest.serializer(), request))
        requestBuilder.method = HttpMethod.Post
        val response = client.request(requestBuilder)

        val bodyText = response.bodyAsText()
        val statusCode = response.status.value
        // Only decoding errors are absorbed here; exceptions from sending the request or reading
        // the body happen before this try and propagate.
        val bodyData = try { bravadorAuthApi.json.decodeFromString(WechatMiniPhoneFinishResponse.serializer(), bodyText) } catch (_: IllegalArgumentException) { null }
        val isSuccess = statusCode in 200..299 && bodyData != null

        // statusCode is passed through in every case, so a 2xx reply with an undecodable body
        // still reports its real code alongside the failure message.
        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) bodyData else null,
            message = if (!isSuccess) bravadorAuthApi.extractErrorMessage(bodyText) else null,
            statusCode = statusCode,
        )
    }
}
