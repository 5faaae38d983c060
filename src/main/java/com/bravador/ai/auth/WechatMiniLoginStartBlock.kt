/*
 * Sends one JSON POST carrying the stored uuid and turns the HTTP reply into an AuthResult. The
 * shared BravadorAuthApi supplies the HTTP client and the Json instance that encodes the request
 * and decodes the reply, so a caller only constructs the object and invokes it.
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

internal class WechatMiniLoginStartBlock(
    private val bravadorAuthApi: BravadorAuthApi,
    private val uuid: String,
) {

    /**
     * Network failures from the request are not caught here and reach the caller; only a body that
     * fails to decode is absorbed.
     */
    suspend operator fun invoke(): AuthResult<WechatMiniLoginStartResponse> {
        val request = WechatMiniLoginStartRequest(uuid = uuid)
        val client = bravadorAuthApi.httpClient
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url("https://web.service.example/api/v0/oauth/wechat/mini-login/start")
        requestBuilder.header("x-bravador-client-platform", "android")
        requestBuilder.contentType(ContentType.Application.Json)
        requestBuilder.setBody(bravadorAuthApi.json.encodeToString(WechatMiniLoginStartRequest.serializer(), request))
        requestBuilder.method = HttpMethod.Post
        val response = client.request(requestBuilder)

        val bodyText = response.bodyAsText()
        val statusCode = response.status.value
        // kotlinx.serialization decoding errors are IllegalArgumentException subtypes, so
        // malformed or mismatched JSON becomes null instead of throwing.
        val bodyData = try { bravadorAuthApi.json.decodeFromString(WechatMiniLoginStartResponse.serializer(), bodyText) } catch (_: IllegalArgumentException) { null }
        // Both conditions must hold: a 200 reply whose body does not decode, or a 404 whose body
        // happens to decode, each counts as a failure.
        val isSuccess = statusCode in 200..299 && bodyData != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) bodyData else null,
            message = if (!isSuccess) bravadorAuthApi.extractErrorMessage(bodyText) else null,
            statusCode = statusCode,
        )
    }
}
