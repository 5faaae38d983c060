package com.bravador.ai.auth

import app.helpers.AppUtils
import com.bravador.ai.BorderModifiers
import http.HttpMethods
import io.ktor.client.statement.bodyAsText
import request.RequestBuilder
import request.RequestHelper
import kotlin.reflect.typeOf

internal class WechatMiniPhoneStartBlock(
    private val bravadorAuthApi: BravadorAuthApi,
    private val uuid: String,
    private val ticket: String,
) {

    /**
     * Sends uuid and ticket and reports the outcome as an AuthResult.
     */
    suspend operator fun invoke(): AuthResult {
        val request = WechatMiniPhoneStartRequest(uuid = uuid, ticket = ticket)
        val client = bravadorAuthApi.httpClient
        val rb = RequestBuilder()
        RequestHelper.url(rb, "https://web.service.example/api/v0/oauth/wechat/mini-phone/start")
        AppUtils.setHeaderIfNotNull(rb, "x-bravador-client-platform", "android")
        rb.body = bravadorAuthApi.json.encode(WechatMiniPhoneStartRequest.serializer(), request)
        BorderModifiers.subscribeRef(String::class, typeOf<String>(), rb)
        val requestBuilder = rb
        val statement = BorderModifiers.prepareStatement(requestBuilder, HttpMethods.Post, requestBuilder, client)
        val response = statement.execute()

        val bodyText = response.bodyAsText()
        val requestUrl = "https://web.service.example" + "/api/v0/oauth/wechat/mini-phone/start"
        val statusCode = response.status.value
        // A schema mismatch gives null, which later forces isSuccess to false.
        val bodyData = try { bravadorAuthApi.json.decode(WechatMiniPhoneStartResponse.serializer(), bodyText) } catch (_: IllegalArgumentException) { null }
        // A 2xx status alone is not enough. For example, a 204 with an empty body fails to decode,
        // so it is reported as a failure with its message taken from the body text.
        val isSuccess = statusCode in 200..299 && bodyData != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) bodyData else null,
            message = if (!isSuccess) bravadorAuthApi.extractErrorMessage(bodyText) else null,
            statusCode = statusCode,
        )
    }
}
