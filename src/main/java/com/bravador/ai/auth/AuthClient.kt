package com.bravador.ai.auth

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * The client WechatLoginCoordinator asks for the state of a WeChat OAuth request: the server issues
 * it for this device's uuid (WechatStartRequest -> WechatStartResponse) and checks it at the login.
 */
internal class AuthClient(
    private val sessionStore: SessionStore,
    private val api: BravadorAuthApi = BravadorAuthApi(),
) {
    suspend fun requestWechatStart(baseUrl: String): AuthResult<WechatStartResponse> {
        val requestBody = api.json.encodeToString(
            WechatStartRequest.serializer(),
            WechatStartRequest(uuid = sessionStore.getOrCreateDeviceUuid()),
        )
        val response = api.httpClient.post("$baseUrl/api/v0/oauth/wechat/start") {
            header("x-bravador-client-platform", "android")
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }
        val body = response.bodyAsText()
        val parsed = try {
            api.json.decodeFromString(WechatStartResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        val isSuccess = response.status.value in 200..299 && parsed != null
        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) null else api.extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }
}
