package com.bravador.ai.auth

import app.helpers.AppUtils
import com.bravador.ai.BorderModifiers
import http.HttpMethods
import io.ktor.client.statement.bodyAsText
import request.RequestBuilder
import request.RequestHelper
import kotlin.reflect.typeOf

/**
 * Sends uuid, ticket and session to the phone-finish endpoint and wraps the reply in an
 * AuthResult.
 */
internal class WechatMiniPhoneFinishBlock(
    private val bravadorAuthApi: BravadorAuthApi,
    private val uuid: String,
    private val ticket: String,
    private val session: String,
) {

    suspend operator fun invoke(): AuthResult {
        val request = WechatMiniPhoneFinishRequest(uuid = uuid, ticket = ticket, session = session)
        val client = bravadorAuthApi.httpClient
        val rb = RequestBuilder()
        RequestHelper.url(rb, "https://web.service.example/api/v0/oauth/wechat/mini-phone/finish")
        AppUtils.setHeaderIfNotNull(rb, "x-bravador-client-platform", "android")
        rb.body = bravadorAuthApi.json.encode(WechatMiniPhoneFinishRequest.serializer(), request)
        BorderModifiers.subscribeRef(String::class, typeOf<String>(), rb)
        val requestBuilder = rb
        val statement = BorderModifiers.prepareStatement(requestBuilder, HttpMethods.Post, requestBuilder, client)
        val response = statement.execute()

        val bodyText = response.bodyAsText()
        val requestUrl = "https://web.service.example" + "/api/v0/oauth/wechat/mini-phone/finish"
        val statusCode = response.status.value
        // An unparseable body yields null here rather than an exception escaping invoke.
        val bodyData = try { bravadorAuthApi.json.decode(WechatMiniPhoneFinishResponse.serializer(), bodyText) } catch (_: IllegalArgumentException) { null }
        val isSuccess = statusCode in 200..299 && bodyData != null

        // value and message never both appear. value is set only on success, message only on
        // failure, and statusCode is always kept. For example, a 500 yields a null value, the
        // extracted message and 500.
        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) bodyData else null,
            message = if (!isSuccess) bravadorAuthApi.extractErrorMessage(bodyText) else null,
            statusCode = statusCode,
        )
    }
}
