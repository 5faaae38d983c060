package com.bravador.ai.auth

import app.helpers.AppUtils
import com.bravador.ai.BorderModifiers
import http.HttpMethods
import io.ktor.client.statement.bodyAsText
import request.RequestBuilder
import request.RequestHelper
import kotlin.reflect.typeOf

internal class WechatMiniLoginStartBlock(
    private val bravadorAuthApi: BravadorAuthApi,
    private val uuid: String,
) {

    suspend operator fun invoke(): AuthResult {
        val request = WechatMiniLoginStartRequest(uuid = uuid)
        val client = bravadorAuthApi.httpClient
        val rb = RequestBuilder()
        RequestHelper.url(rb, "https://web.service.example/api/v0/oauth/wechat/mini-login/start")
        AppUtils.setHeaderIfNotNull(rb, "x-bravador-client-platform", "android")
        rb.body = bravadorAuthApi.json.encode(WechatMiniLoginStartRequest.serializer(), request)
        BorderModifiers.subscribeRef(String::class, typeOf<String>(), rb)
        val requestBuilder = rb
        val statement = BorderModifiers.prepareStatement(requestBuilder, HttpMethods.Post, requestBuilder, client)
        val response = statement.execute()

        // The body is read once as text so that both decoding and error-message extraction can use
        // it.
        val bodyText = response.bodyAsText()
        val requestUrl = "https://web.service.example" + "/api/v0/oauth/wechat/mini-login/start"
        val statusCode = response.status.value
        // A body that does not fit the response schema becomes null instead of throwing, because
        // serialization errors extend IllegalArgumentException.
        val bodyData = try { bravadorAuthApi.json.decode(WechatMiniLoginStartResponse.serializer(), bodyText) } catch (_: IllegalArgumentException) { null }
        // Both checks must pass. A 200 with an undecodable body counts as failure, and so does a
        // 404 whose body happens to decode.
        val isSuccess = statusCode in 200..299 && bodyData != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) bodyData else null,
            message = if (!isSuccess) bravadorAuthApi.extractErrorMessage(bodyText) else null,
            statusCode = statusCode,
        )
    }
}
